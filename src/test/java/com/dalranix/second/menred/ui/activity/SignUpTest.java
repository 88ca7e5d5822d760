/*
 * Walks the account flows through the UI with AccountSteps, whose AppDriver and cloud all tests
 * share. The flows are: registration with an SMS code, signing in again with the new account, a
 * refused code, and visitor mode. Two more are the service agreement link from the first-start
 * privacy dialog, and a session sent back to sign-in when a KickOff for its account arrives from
 * another install. The KickOff cases point the cloud at the app's MQ broker first. closeBroker
 * clears that setting and closes the MQClient after each test.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.Gateway;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.dialog.PrivacyAgreementDialog;
import com.dalranix.second.menred.entity.request.KickOffRequest;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.ui.activity.project.ProjectActivity;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/** Registering, signing in with the new account, visitor sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    /**
     * Application context, used for string resources and for the values SPUtils reads from
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final AccountSteps steps = new AccountSteps();
    /**
     * The same driver the steps use, so screens opened by either are seen by both.
     */
    private final AppDriver app = steps.app;

    /** On the registration screen, a code sent to mobile; returns the code. */
    private String codeSentTo(String mobile) {
        // The code is read back from the steps' cloud, not from the UI, and the registration
        // screen is left open for create.
        steps.toSignIn();
        app.click("text_register");
        assertTrue(app.waitForScreen(RegisteredActivity.class));
        app.type("edit_text_phone_number", mobile).click("text_send_verification_code");
        return steps.smsCode(mobile);
    }

    /**
     * Always uses the password "secret7"; the later checks compare against the MD5 digest of this
     * same text.
     */
    private void create(String code) {
        app.type("edit_text_verification_code", code).type("edit_text_password", "secret7").click("text_register_and_reset");
    }

    @Test
    public void registerThenSignInWithTheNewAccount() {
        String mobile = AccountSteps.newMobile();
        create(codeSentTo(mobile));
        assertTrue(app.describe(), app.waitForScreen(ProjectActivity.class));
        assertEquals(context.getString(R.string.createUserSuccessful), ShadowToast.getTextOfLatestToast());
        // Kept so the later password sign-in can be shown to select the same account inner id.
        String registered = SPUtils.getAccountInnerId(context);
        assertEquals(Tools.encodeByMD5("secret7"), SPUtils.getPASSWORD(context));

        // Starts again from the account launcher so the password sign-in path is walked from its
        // start.
        app.start(AccountLoginActivity.class);
        app.click("text_login");
        assertTrue(app.waitForScreen(LoginActivity.class));
        app.click("text_account_login");
        app.type("edit_text_phone_number", mobile).type("edit_verification_code_and_password", "secret7").click("text_login");
        assertTrue(app.describe(), app.waitFor(() -> app.current() instanceof ProjectActivity && app.current() != null
                && SPUtils.getAccountInnerId(context).equals(registered)));
    }

    @Test
    public void aWrongCodeIsRefusedAndMakesNoAccount() {
        String mobile = AccountSteps.newMobile();
        String code = codeSentTo(mobile);
        // Makes a wrong code by raising only the first digit, modulo 10. For "4821" it gives
        // "5821", and a leading 9 wraps to 0, so the code always differs but keeps its length.
        create((char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        // The toast is the createUserFailed text followed directly by "smscode error".
        // String.valueOf turns a missing toast into "null", so equals is safe to call before any
        // toast appears.
        assertTrue(app.waitFor(() -> (context.getString(R.string.createUserFailed) + "smscode error")
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(app.current() instanceof RegisteredActivity);
        // The right code still succeeds afterwards, so the refused attempt left the number free to
        // register.
        create(code);
        assertTrue(app.describe(), app.waitForScreen(ProjectActivity.class));
    }

    @Test
    public void aVisitorSeesTheDemoProjects() {
        String demo = "Demo " + UUID.randomUUID();
        // A demo project with a unique name and a dash-free UUID id, added with null as the first
        // argument. The visitor's list must include it.
        steps.cloud.addProject(null, demo, UUID.randomUUID().toString().replace("-", ""));
        steps.toSignIn();
        app.click("text_visitor_mode");
        assertTrue(app.waitForScreen(ProjectActivity.class));
        assertTrue(app.describe(), app.waitFor(() -> steps.listedProjects().contains(demo)));
        // Visitor mode stores an empty account inner id.
        assertEquals("", SPUtils.getAccountInnerId(context));
    }

    @Test
    public void theTermsAtFirstStartOpenTheServiceAgreement() {
        app.start(StartPageActivity.class);
        assertTrue(app.waitForScreen(PrivacyAgreementDialog.class));
        app.click("textUserServiceAgreement");
        assertTrue(app.waitForScreen(UserServiceAgreementActivity.class));
        // The agreement screen's WebView must have loaded exactly
        // Constants.UserServiceAgreementURL.
        assertEquals(Constants.UserServiceAgreementURL, shadowOf((WebView) app.view("webView")).getLastLoadedUrl());
        app.click("relativeLayout_back");
        // Back returns to the privacy agreement dialog, not past it.
        assertTrue(app.waitForScreen(PrivacyAgreementDialog.class));
    }

    /**
     * An account signed in from the launcher with an SMS code; its sign-in on another install (that
     * install's KickOff with its own registration id) sends this session back to sign-in.
     */
    @Test
    public void signingInElsewhereSendsThisSessionBackToSignIn() throws Exception {
        // Sets the cloud's broker to the host and port from Constants. The session must report
        // brokerLinked before the KickOff is sent.
        steps.cloud.setBroker(Constants.MQ_HOST, Constants.MQ_PORT);
        steps.newAccount().toLogin();
        app.click("text_quick_login").type("edit_text_phone_number", steps.mobile).click("text_send_verification_code");
        app.type("edit_verification_code_and_password", steps.smsCode(steps.mobile)).click("text_login");
        steps.pick("Home");
        assertTrue(app.waitFor(Gateway::brokerLinked));
        kickOffSendsThisSessionBackToSignIn("other-install");
    }

    /** The same for an account signed in with its password, whose sign-in sends no KickOff of its own. */
    @Test
    public void signingInElsewhereAfterAPasswordSignInSendsThisSessionBackToSignIn() throws Exception {
        steps.cloud.setBroker(Constants.MQ_HOST, Constants.MQ_PORT);
        steps.newAccount().signIn(steps.mobile, "secret1", "Home");
        assertTrue(app.waitFor(Gateway::brokerLinked));
        kickOffSendsThisSessionBackToSignIn("other-install");
    }

    /**
     * Asks the cloud API, with this session's token, to send a KickOff for the current account
     * under the given guid, and requires errcode 0. This app must then land on
     * AccountLoginActivity with a dialog naming the mobile. Confirming it closes the dialog and
     * leaves sign-in in place.
     */
    private void kickOffSendsThisSessionBackToSignIn(String pushId) throws Exception {
        KickOffRequest request = new KickOffRequest();
        KickOffRequest.CcBean cc = new KickOffRequest.CcBean();
        cc.setInnerid(steps.account);
        request.setCc(cc);
        request.setGuid(pushId);
        // execute() runs the Retrofit call synchronously on the test thread.
        assertEquals(0, MyApplication.mibeeAPI.KickOff(request, SPUtils.getToken(context)).execute().body().getErrcode());
        assertTrue(app.describe(), app.waitForScreen(AccountLoginActivity.class));
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The dialog text is found through describe(), which must contain the mobile followed by "
        // signed in on another device".
        assertTrue(app.describe(), app.describe().contains(steps.mobile + " signed in on another device"));
        app.click("make_sure");
        assertTrue(app.describe(), !ShadowDialog.getLatestDialog().isShowing() && app.current() instanceof AccountLoginActivity);
    }

    @After
    public void closeBroker() {
        // Clears the broker so the next test starts without one, and closes the shared MQClient's
        // connection so it does not carry over.
        steps.cloud.setBroker(null, 0);
        MQClient.getInstance().close2();
    }
}
