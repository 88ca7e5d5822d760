package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.QueryWeChatBindingRequest;
import com.dalranix.second.menred.ui.activity.project.ProjectActivity;
import com.dalranix.second.menred.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * WeChat sign-in of a WeChat user the cloud does not know yet, from the launcher with WeChat
 * installed: binding the WeChat account to a phone number, then the project list.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatBindingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AccountSteps steps = new AccountSteps();
    private final AppDriver app = steps.app;
    private String unionId;
    private Intent weChatAnswer;

    /** From the launcher, WeChat sign-in: WeChat answers with a code, and the app opens the binding screen. */
    private void signInWithWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(context.getPackageManager()).installPackage(weChat);
        steps.toLogin();
        app.view("androidWeChat").performClick();
        weChatAnswer = shadowOf((Application) context).peekNextStartedActivity();
        assertTrue(app.describe(), app.settle().waitForScreen(WeChatBindingPhoneNumberActivity.class));
        unionId = app.current().getIntent().getStringExtra("WeChatAccountUnionId");
    }

    private void bindingScreen(String mobile) {
        signInWithWeChat();
        app.type("edit_text_phone_number", mobile).click("send_sms_code_text");
    }

    /** A registered number typed on the binding screen: the code screen, its countdown running; returns the code sent. */
    private String codeScreenCountingDown() {
        String mobile = AccountSteps.newMobile();
        steps.cloud.addAccount(mobile, "secret1");
        bindingScreen(mobile);
        assertTrue(app.waitForScreen(InputSmsCodeActivity.class));
        String code = steps.smsCode(mobile);
        assertTrue(app.describe(), app.waitFor(() -> app.text("send_sms_code").endsWith(context.getString(R.string.afterReset))));
        return code;
    }

    /** The screen sends the code once typing has stopped for 800 ms. */
    private void typingStops() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }

    /** What the cloud answers when asked whether the union id is bound: 0 when it is. */
    private int boundAccount() throws Exception {
        return MyApplication.mibeeAPI.QueryWeChatBinding(new QueryWeChatBindingRequest(unionId), SPUtils.getToken(context))
                .execute().body().getErrcode();
    }

    @Test
    public void aRegisteredNumberIsBoundWithItsSmsCode() throws Exception {
        String mobile = AccountSteps.newMobile();
        String account = steps.cloud.addAccount(mobile, "secret1");
        bindingScreen(mobile);
        assertTrue(app.waitForScreen(InputSmsCodeActivity.class));
        String code = steps.smsCode(mobile);
        app.type("edit_sms_code", (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        typingStops();
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("smscode error")));
        app.type("edit_sms_code", code);
        typingStops();
        assertTrue(app.describe(), app.waitForScreen(ProjectActivity.class));
        assertEquals(account, SPUtils.getAccountInnerId(context));
        assertEquals(0, boundAccount());
    }

    /** "Send the code again" tapped while the countdown runs sends no new code, so the code already sent still binds. */
    @Test
    public void sendAgainDuringTheCountdownKeepsTheSentCode() throws Exception {
        String code = codeScreenCountingDown();
        app.click("send_sms_code_parent");
        assertTrue(app.describe(), app.waitFor(() -> !app.describe().contains("-- dialog:")));
        app.type("edit_sms_code", code);
        typingStops();
        assertTrue(app.describe(), app.waitForScreen(ProjectActivity.class));
    }

    /** Leaving the code screen while the cloud has not answered the binding yet: its late refusal shows no dialog on the closed screen. */
    @Test
    public void leavingTheCodeScreenBeforeTheCloudAnswersShowsNothingThere() throws Exception {
        String code = codeScreenCountingDown();
        synchronized (steps.cloud) { // the cloud is slow to answer
            app.type("edit_sms_code", (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
            typingStops();
            app.back().back();
            assertTrue(app.describe(), app.waitForScreen(WeChatBindingPhoneNumberActivity.class));
        }
        assertEquals(-1, boundAccount()); // asked after the binding, so answered after it
        app.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }

    /** WeChat handing back the same answer again: its code is spent, so WeChat refuses it and sign-in says so. */
    @Test
    public void aCodeWeChatDoesNotKnowIsRefused() {
        signInWithWeChat();
        app.click("relativeLayout_back");
        assertTrue(app.waitForScreen(LoginActivity.class));
        app.start(weChatAnswer);
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains(
                context.getString(R.string.failedToGetWeChatTokenPleaseReAuthorizeWeChat))));
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void anUnknownNumberRegistersFirstAndIsThenBound() throws Exception {
        String mobile = AccountSteps.newMobile();
        bindingScreen(mobile);
        assertTrue(app.waitFor(() -> app.describe().contains("-- dialog:")));
        app.click("TextMakeSure");
        assertTrue(app.waitForScreen(RegisteredActivity.class));
        app.type("edit_text_phone_number", mobile).click("text_send_verification_code");
        app.type("edit_text_verification_code", steps.smsCode(mobile)).type("edit_text_password", "secret7")
                .click("text_register_and_reset");
        assertTrue(app.describe(), app.waitForScreen(ProjectActivity.class));
        assertEquals(0, boundAccount());
    }
}
