/*
 * Drives the account-security screens through AppDriver and AccountSteps under Robolectric, and
 * checks both what the screen shows and what SPUtils stores. Each test starts from the home screen
 * that steps.home() reaches, or from sign-in for the country code, moves by view id names, and
 * waits for screens or toasts instead of asserting at once. Most tests first enter input the
 * screen refuses, then the input it accepts. After each test the MQClient singleton is closed.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Changing and resetting the password, changing the phone number, picking a country code. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AccountSteps steps = new AccountSteps();
    /**
     * The same driver that steps uses, so navigation done by steps and clicks made here act on one
     * app.
     */
    private final AppDriver app = steps.app;

    @After
    public void closeBroker() {
        MQClient.getInstance().close2();
    }

    /**
     * Reaches the password-change screen from home through My info; each step asserts its screen
     * arrived, so a failure points at that step.
     */
    private void toPasswordChange() {
        steps.home();
        app.click("go_to_my_info");
        assertTrue(app.waitForScreen(MyInfoActivity.class));
        app.click("updatePasswordParent");
        assertTrue(app.waitForScreen(UpdatePasswordActivity.class));
    }

    private boolean toast(int id) {
        // Polls until the latest Robolectric toast equals the resource string, because the toast
        // can appear after the click returns; callers assert the boolean it returns.
        return app.waitFor(() -> context.getString(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePasswordChangesWithTheOldOneOnly() {
        toPasswordChange();
        // "12345" has five characters, one fewer than the six the toast names, so the change is
        // refused and the screen stays; the retry retypes only the new password, leaving "secret1"
        // in the old field.
        app.type("old_password_edit", "secret1").type("new_password_edit", "12345").click("complete");
        assertTrue(toast(R.string.minimumLengthOfTheNewPasswordIs6));
        app.type("new_password_edit", "secret9").click("complete");
        // app.describe() is the failure message, so a timeout reports what was on screen.
        assertTrue(app.describe(), app.waitForScreen(MyInfoActivity.class));
        assertTrue(app.describe().contains(context.getString(R.string.changePasswordSuccessful)));
        // The stored password is the encoded form of the new one, not of the old one.
        assertEquals(Tools.encodeByMD5("secret9"), SPUtils.getPASSWORD(context));

        app.click("updatePasswordParent");
        assertTrue(app.waitForScreen(UpdatePasswordActivity.class));
        // After the change to "secret9", "secret1" is no longer the password, so the change is
        // refused and the error panel shows the cloud's text.
        app.type("old_password_edit", "secret1").type("new_password_edit", "secret10").click("complete");
        assertTrue(app.waitFor(() -> app.view("error_message_parent").getVisibility() == View.VISIBLE));
        assertEquals("old password error", app.text("error_message_text"));
    }

    @Test
    public void thePasswordIsResetWithAnSmsCode() {
        toPasswordChange();
        app.click("forgot_password_parent");
        assertTrue(app.waitForScreen(SmsCodeVerifyActivity.class));
        app.click("send_sms_code_text");
        // The code is read back from the test steps for the account's own number, not from the
        // screen.
        String code = steps.smsCode(steps.mobile);
        assertNotNull(code);
        // Dropping the first character leaves a code one character short, which the screen refuses
        // with the length toast.
        app.type("sms_code_edit", code.substring(1)).click("complete");
        assertTrue(toast(R.string.verificationCodeLengthError));
        app.type("sms_code_edit", code).click("complete");
        assertTrue(app.waitForScreen(UpdatePasswordBySmsCodeActivity.class));
        app.type("new_password_edit", "secret8").click("complete");
        assertTrue(toast(R.string.updatePasswordSuccessful));
        assertTrue(app.waitForScreen(MyInfoActivity.class));
        assertEquals(Tools.encodeByMD5("secret8"), SPUtils.getPASSWORD(context));
        // the cloud now takes the reset password as the old one
        app.click("updatePasswordParent");
        assertTrue(app.waitForScreen(UpdatePasswordActivity.class));
        app.type("old_password_edit", "secret8").type("new_password_edit", "secret11").click("complete");
        // Waits on the stored password rather than a screen, since accepting "secret8" as the old
        // password is all this part must prove.
        assertTrue(app.waitFor(() -> Tools.encodeByMD5("secret11").equals(SPUtils.getPASSWORD(context))));
    }

    @Test
    public void thePhoneNumberChangesToAVerifiedNumber() {
        steps.home();
        app.click("go_to_my_info");
        assertTrue(app.waitForScreen(MyInfoActivity.class));
        app.click("text_phone");
        assertTrue(app.waitForScreen(CurrentPhoneNumberActivity.class));
        // Before any change the current-number screen shows the account's own mobile.
        assertEquals(steps.mobile, app.text("current_phone_number"));
        app.click("change_phone_number");
        assertTrue(app.waitForScreen(ChangePhoneNumberActivity.class));
        String newMobile = AccountSteps.newMobile();
        app.type("edit_phone_number", newMobile).click("send_sms_code");
        String code = steps.smsCode(newMobile);
        // The wrong code keeps its length (first character dropped, "0" appended), so it passes
        // the length check and is refused with "smscode error" after the update-failed text.
        app.type("edit_sms_code", code.substring(1) + "0").click("submit");
        assertTrue(app.waitFor(() -> (context.getString(R.string.updateFailed) + "smscode error").equals(ShadowToast.getTextOfLatestToast())));
        app.type("edit_sms_code", code).click("submit");
        assertTrue(app.describe(), app.waitForScreen(MyInfoActivity.class));
        assertEquals(newMobile, app.text("text_phone"));
        assertTrue(app.describe().contains(context.getString(R.string.changePhoneNumberSuccessful)));
        // The stored user name follows the new number.
        assertEquals(newMobile, SPUtils.getUserName(context));
    }

    @Test
    public void aPickedCountryCodePrefixesTheNumberACodeIsSentTo() {
        // The country code is picked on the registration screen reached from sign-in.
        steps.toSignIn();
        app.click("text_register");
        assertTrue(app.waitForScreen(RegisteredActivity.class));
        app.click("countryParent");
        assertTrue(app.waitForScreen(CountryCodeActivity.class));
        RecyclerView list = (RecyclerView) app.view("countryList");
        // The view holder stays null until the list has bound row 1, so the test waits for it
        // before clicking.
        assertTrue(app.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // settle() runs the work queued by the click before the wait for the registration screen
        // starts.
        assertTrue(app.settle().waitForScreen(RegisteredActivity.class));
        assertEquals(context.getString(R.string.singapore), app.text("countryName"));
        assertEquals("65", app.text("countryCode"));
        // "8" followed by newMobile from its fifth character on, e.g. an 11-digit number gives an
        // 8-digit one starting with 8; the code found under "65" + mobile shows the picked prefix
        // was used.
        String mobile = "8" + AccountSteps.newMobile().substring(4);
        app.type("edit_text_phone_number", mobile).click("text_send_verification_code");
        assertNotNull(steps.smsCode("65" + mobile));
    }
}
