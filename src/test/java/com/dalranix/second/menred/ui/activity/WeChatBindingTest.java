package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.entity.QueryWeChatBindingRequest;
import com.dalranix.second.menred.ui.activity.project.ProjectActivity;
import com.dalranix.second.menred.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;

/**
 * Binding a WeChat account to a phone number, from the screen sign-in opens when the cloud knows
 * no account for the WeChat union id (WeChat itself is not installed here).
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatBindingTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AccountSteps steps = new AccountSteps();
    private final AppDriver app = steps.app;
    private final String unionId = "wx" + UUID.randomUUID().toString().replace("-", "");

    private void bindingScreen(String mobile) {
        Intent intent = new Intent(context, WeChatBindingPhoneNumberActivity.class)
                .putExtra("WeChatAccountOpenId", unionId).putExtra("WeChatAccountUnionId", unionId);
        app.start(AccountLoginActivity.class);
        app.current().startActivity(intent);
        assertTrue(app.settle().waitForScreen(WeChatBindingPhoneNumberActivity.class));
        app.type("edit_text_phone_number", mobile).click("send_sms_code_text");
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
        String code = steps.cloud.getSmsCode(mobile);
        app.type("edit_sms_code", (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        typingStops();
        assertTrue(app.describe(), app.waitFor(() -> app.describe().contains("smscode error")));
        app.type("edit_sms_code", code);
        typingStops();
        assertTrue(app.describe(), app.waitForScreen(ProjectActivity.class));
        assertEquals(account, SPUtils.getAccountInnerId(context));
        assertEquals(0, boundAccount());
    }

    @Test
    public void anUnknownNumberRegistersFirstAndIsThenBound() throws Exception {
        String mobile = AccountSteps.newMobile();
        bindingScreen(mobile);
        assertTrue(app.waitFor(() -> app.describe().contains("-- dialog:")));
        app.click("TextMakeSure");
        assertTrue(app.waitForScreen(RegisteredActivity.class));
        app.type("edit_text_phone_number", mobile).click("text_send_verification_code");
        app.type("edit_text_verification_code", steps.cloud.getSmsCode(mobile)).type("edit_text_password", "secret7")
                .click("text_register_and_reset");
        assertTrue(app.describe(), app.waitForScreen(ProjectActivity.class));
        assertEquals(0, boundAccount());
    }
}
