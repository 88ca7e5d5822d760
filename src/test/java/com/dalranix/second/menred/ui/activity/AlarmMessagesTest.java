/*
 * Signs up a new account, adds air switch 9 and its warning messages to the test cloud, and opens
 * AirSwitchWarningMessageActivity with the Device from the application's project, as the switch's
 * settings would. The list is measured and laid out by hand at 1080 by 1920 so its rows exist and
 * can be counted or read. The last test hands a notification-opened intent straight to MyReceiver
 * and checks the page it opens and the way back to MainActivity. MQClient is closed after each
 * test.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.jpush.MyReceiver;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.netty.MQClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** An air switch's warning messages, and the page a security push opens. */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessagesTest {
    /**
     * The switch has no data points; only its id 9 ties the added messages to it.
     */
    private static final String SWITCH = "{\"deviceid\":9,\"name\":\"Main switch\",\"type\":\"airswitch\",\"protocolid\":300,\"dplist\":[]}";
    private final Context context = RuntimeEnvironment.getApplication();
    private final AccountSteps steps = new AccountSteps();
    private final AppDriver app = steps.app;

    @After
    public void closeBroker() {
        MQClient.getInstance().close2();
    }

    /**
     * Measures and lays out with exact 1080 by 1920 specs so the adapter's rows become child
     * views; getChildAt in the tests relies on this.
     */
    private RecyclerView laidOut(String id) {
        RecyclerView list = (RecyclerView) app.view(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The air switch's warning page, as its settings open it, once it lists two warnings. */
    private void openTwoWarnings() {
        // Optional.get throws if the project holds no device 9, failing the test here.
        ProjectListResponse.Device device = MyApplication.getInstances().getProject().getAllDevice().stream()
                .filter(d -> d.getDeviceid() == 9).findFirst().get();
        // Started from the current activity with the Device extra, as the settings screen passes
        // it.
        app.current().startActivity(new Intent(context, AirSwitchWarningMessageActivity.class).putExtra("Device", device));
        assertTrue(app.settle().waitForScreen(AirSwitchWarningMessageActivity.class));
        // Laid out anew on each poll so newly loaded rows count; 2 means only device 9's messages
        // are listed, not the one added for device 7.
        assertTrue(app.waitFor(() -> laidOut("content_recycler_view").getAdapter() != null
                && laidOut("content_recycler_view").getAdapter().getItemCount() == 2));
    }

    @Test
    public void anAirSwitchsWarningsAreListedAndDeleted() {
        steps.newAccount();
        steps.cloud.addDevice(steps.host, SWITCH);
        steps.home();
        // The loop keeps the last device with id 9; device stays null if there is none.
        ProjectListResponse.Device device = null;
        for (ProjectListResponse.Device d : MyApplication.getInstances().getProject().getAllDevice()) {
            if (d.getDeviceid() == 9) {
                device = d;
            }
        }
        // as the air switch's settings open it, before any warning
        app.current().startActivity(new Intent(context, AirSwitchWarningMessageActivity.class).putExtra("Device", device));
        assertTrue(app.settle().waitForScreen(AirSwitchWarningMessageActivity.class));
        app.click("edit_warning_message_parent");
        // With no warnings the edit button is refused with a toast.
        assertEquals(context.getString(R.string.deviceIsEmptyCannotEdited), ShadowToast.getTextOfLatestToast());
        app.click("relativeLayout_back");

        steps.cloud.addMessage(steps.host, 2, "9", "2", "Overcurrent");
        steps.cloud.addMessage(steps.host, 2, "9", "2", "Leakage");
        // This message belongs to device 7 and must not appear in switch 9's list.
        steps.cloud.addMessage(steps.host, 2, "7", "2", "Another device");
        openTwoWarnings();
        // Select all, then delete all, empties the list so empty_message shows.
        app.click("edit_warning_message_parent").click("all_select").click("all_delete");
        assertTrue(app.waitFor(() -> app.view("empty_message").getVisibility() == View.VISIBLE));
        assertTrue(app.describe().contains(context.getString(R.string.deleteSuccessful)));
    }

    @Test
    public void afterAllWarningsAreDeletedEditIsRefusedAsForAnEmptyList() {
        steps.newAccount();
        steps.cloud.addDevice(steps.host, SWITCH);
        steps.cloud.addMessage(steps.host, 2, "9", "2", "Overcurrent");
        steps.cloud.addMessage(steps.host, 2, "9", "2", "Leakage");
        steps.home();
        openTwoWarnings();
        app.click("edit_warning_message_parent").click("all_select").click("all_delete");
        assertTrue(app.waitFor(() -> app.view("empty_message").getVisibility() == View.VISIBLE));
        // Here back ends edit mode rather than leaving the screen: the next click still finds the
        // edit button, and its label is back to the edit text.
        app.back();

        app.click("edit_warning_message_parent");
        assertEquals(context.getString(R.string.deviceIsEmptyCannotEdited), ShadowToast.getTextOfLatestToast());
        assertEquals(context.getString(R.string.edit_txt), app.text("edit_warning_message"));
    }

    @Test
    public void theWarningLeftAfterAnErrorIsDeletedIsNotShownInRed() {
        steps.newAccount();
        steps.cloud.addDevice(steps.host, SWITCH);
        steps.cloud.addMessage(steps.host, 2, "9", "2", "Leakage");
        // This message passes "error" where the others pass "2"; once it is deleted, the remaining
        // "Leakage" row must not show in red #FE3B2F.
        steps.cloud.addMessage(steps.host, 2, "9", "error", "Overcurrent");
        steps.home();
        openTwoWarnings();
        // tap selects only the "Overcurrent" row before deleting.
        app.click("edit_warning_message_parent").tap("Overcurrent").click("all_delete");
        assertTrue(app.waitFor(() -> app.describe().contains(context.getString(R.string.deleteSuccessful))));
        app.back();
        assertTrue(app.waitFor(() -> laidOut("content_recycler_view").getAdapter().getItemCount() == 1));
        TextView left = laidOut("content_recycler_view").getChildAt(0).findViewById(R.id.message_content);
        assertEquals("Leakage", left.getText().toString());
        assertNotEquals(Color.parseColor("#FE3B2F"), left.getCurrentTextColor());
    }

    @Test
    public void anOpenedSecurityPushShowsItsPageAndLeadsBackHome() {
        steps.home();
        // The extra's "alarm" value is itself a JSON string holding the url, hence the double
        // escaping.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"alarm\":\"{\\\"url\\\":\\\"http://127.0.0.1:8080/alarm/1\\\"}\"}");
        // onReceive is called directly instead of through a broadcast; settle() then runs the
        // activity it starts.
        new MyReceiver().onReceive(context, push);
        assertTrue(app.settle().waitForScreen(SecurityMessageActivity.class));
        // The page loads the url from the push unchanged.
        assertEquals("http://127.0.0.1:8080/alarm/1", shadowOf((WebView) app.view("web_view")).getLastLoadedUrl());
        app.click("relativeLayout_back");
        assertTrue(app.waitForScreen(MainActivity.class));
    }
}
