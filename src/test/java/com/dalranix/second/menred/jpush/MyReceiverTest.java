package com.dalranix.second.menred.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalranix.second.menred.event.AlertEvent;
import com.dalranix.second.menred.ui.activity.SecurityMessageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A JPush push as the SDK hands it to the app's receiver (declared in the manifest): a custom
 * message becomes the alert the home tab shows, and an opened notification opens the security
 * message page at the url its extra carries.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent push(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(app.getPackageName());
        intent.addCategory(app.getPackageName());
        return intent;
    }

    @Test
    public void customMessageBecomesTheAlert() {
        app.sendBroadcast(push("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "Smoke alarm in the kitchen"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Smoke alarm in the kitchen", EventBus.getDefault().getStickyEvent(AlertEvent.class).getmAlertMessage());
    }

    @Test
    public void openedNotificationOpensTheSecurityMessageAtItsUrl() {
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"page\":\"{\\\"url\\\":\\\"http://127.0.0.1:8080/alarm\\\"}\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SecurityMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/alarm", opened.getStringExtra("URL"));

        // an extra that is not JSON opens the page with no url
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "url?"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", shadowOf(app).getNextStartedActivity().getStringExtra("URL"));
    }

    @Test
    public void openedNotificationWithoutExtraOpensTheSecurityMessage() {
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", shadowOf(app).getNextStartedActivity().getStringExtra("URL"));
    }
}
