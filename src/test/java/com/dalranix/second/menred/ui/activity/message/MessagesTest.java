/*
 * Drives the message centre against messages placed on the cloud for the signed-in account's host.
 * AccountSteps.home() supplies the cloud, host, account, project and the AppDriver that every
 * helper uses. open places four messages and starts MessageActivity. The helpers wait on the
 * list's adapter count, on the unread badges, and on the latest AlertDialog. row lays the
 * RecyclerView out by hand so that row views exist to look inside. The MQ client is closed after
 * each test.
 */
package com.dalranix.second.menred.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The message centre: tabs with unread counts, reading, paging, deleting, and the message settings. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test goes through AccountSteps' home step
     * before its body runs.
     */
    private final AccountSteps steps = new AccountSteps().home();
    private final AppDriver app = steps.app;

    @After
    public void closeBroker() {
        // MQClient is reached through getInstance, so it is shared between tests and is closed
        // after each one.
        MQClient.getInstance().close2();
    }

    private void open() {
        // Of the four messages, the two with first number 1 are the ones the an_fang tab lists in
        // the tab test.
        steps.cloud.addMessage(steps.host, 1, "7", "1", "Door opened");
        steps.cloud.addMessage(steps.host, 1, "8", "1", "Smoke in the kitchen");
        steps.cloud.addMessage(steps.host, 2, "7", "2", "Lamp offline");
        steps.cloud.addMessage(steps.host, 4, "7", "3", "Scene Evening ran");
        messages();
    }

    private void messages() {
        // Starting MessageActivity again reloads the list from the cloud, which the tests use to
        // check that deletes were kept.
        app.start(MessageActivity.class);
    }

    private RecyclerView list() {
        return (RecyclerView) app.view("all_message");
    }

    private boolean rows(int n) {
        // True once the adapter exists and holds exactly n rows; waitFor retries, so a list that
        // is still loading does not fail the check.
        return app.waitFor(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == n);
    }

    private boolean badge(String id, String shown) {
        // A null count means the badge must be GONE; otherwise it must be VISIBLE with exactly
        // that text.
        return app.waitFor(() -> shown == null ? app.view(id).getVisibility() == View.GONE
                : app.view(id).getVisibility() == View.VISIBLE && shown.equals(app.text(id)));
    }

    private void confirm() {
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // settle lets the work after the click run before the caller counts rows.
        app.settle();
    }

    private View row(int position, int id) {
        // laid out here, as a screen would draw it, so that its rows exist
        assertTrue(app.waitFor(() -> {
            // Measures the list at exactly 1080 by 1920 and lays it out at that size, so its first
            // rows get bound; this repeats until the holder for the position exists.
            list().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list().layout(0, 0, 1080, 1920);
            return list().findViewHolderForAdapterPosition(position) != null;
        }));
        // The id is an R.id from the row layout, such as message_content or text_delete, looked up
        // inside that row's item view.
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void tabsCountTheUnreadAndOpeningATabReadsIt() {
        open();
        assertTrue(rows(4));
        assertTrue(badge("quan_bu_message_not_read", "4"));
        assertTrue(badge("an_fang_message_not_read", "2"));
        assertTrue(badge("she_bei_message_not_read", "1"));
        assertTrue(badge("shi_jian_message_not_read", "1"));
        assertTrue(badge("qi_ta_message_not_read", null));
        // Opening this tab marks its messages read, so its badge hides and the all-tab count drops
        // from 4 to 2.
        app.click("view_an_fang");
        assertTrue(rows(2));
        // Of the two messages with first number 1, the one added second shows as row 0.
        assertEquals("Smoke in the kitchen", ((TextView) row(0, R.id.message_content)).getText().toString());
        assertTrue(badge("an_fang_message_not_read", null));
        assertTrue(badge("quan_bu_message_not_read", "2"));
    }

    /** The home tab's dot shows, back from the message centre, while a message is unread, and hides once it is read. */
    @Test
    public void theHomeDotShowsWhileAMessageIsUnread() {
        steps.cloud.addMessage(steps.host, 1, "7", "1", "Door opened");
        app.click("tab_home").click("go_to_message");
        assertTrue(app.waitForScreen(MessageActivity.class));
        app.click("relativeLayout_back");
        // app.describe() is the failure message, so a failed wait prints the screen's state.
        assertTrue(app.describe(), app.waitFor(() -> app.current() instanceof MainActivity
                && app.view("not_read_message_number").getVisibility() == View.VISIBLE));
        app.click("go_to_message");
        assertTrue(app.waitForScreen(MessageActivity.class));
        app.click("view_an_fang");
        assertTrue(badge("an_fang_message_not_read", null));
        app.click("relativeLayout_back");
        assertTrue(app.describe(), app.waitFor(() -> app.current() instanceof MainActivity
                && app.view("not_read_message_number").getVisibility() == View.INVISIBLE));
    }

    @Test
    public void aHundredMessagesMakeAPageAndPullingUpLoadsTheNext() {
        // One more message than the 100 that the first page shows, so only the pull-up loads the
        // last one.
        for (int i = 0; i < 101; i++) {
            steps.cloud.addMessage(steps.host, 8, "7", "1", "Note " + i);
        }
        messages();
        assertTrue(rows(100));
        // Scrolling to the last row puts the list at its end before the pull-up starts.
        list().scrollToPosition(99);
        app.settle();
        View pull = app.view("refreshLayout");
        long t = SystemClock.uptimeMillis();
        // A drag in the refresh layout from y 150 up to 0, with events 10 ms apart, is the pull-up
        // that asks for the next page.
        for (MotionEvent e : new MotionEvent[]{MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 150, 0),
                MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 100, 0),
                MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 0, 0),
                MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 0, 0)}) {
            pull.dispatchTouchEvent(e);
        }
        assertTrue(rows(101));
    }

    @Test
    public void oneMessageIsDeletedFromItsRow() {
        open();
        assertTrue(rows(4));
        row(0, R.id.text_delete).performClick();
        confirm();
        assertTrue(rows(3));
        // The reloaded list still has 3 rows, so the cloud deleted the message too.
        messages();
        assertTrue(rows(3));
    }

    /** The success notice closed with back, as a person may close it: the deleted row is gone all the same. */
    @Test
    public void aDeletedMessageLeavesTheListWhenItsNoticeIsClosedWithBack() {
        open();
        assertTrue(rows(4));
        row(0, R.id.text_delete).performClick();
        assertTrue(app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        // Back closes the notice instead of its button, and the row must still leave the list.
        app.back();
        assertTrue(rows(3));
    }

    @Test
    public void selectedMessagesThenAllAreDeletedInManageMode() {
        open();
        assertTrue(rows(4));
        app.click("guanli");
        assertTrue(app.waitForScreen(MessageGuanLiActivity.class));
        app.click("batch_delete");
        assertTrue(app.waitForScreen(MessageActivity.class));
        // After batch_delete the message screen is in select mode, which shows the bottom bar.
        assertEquals(View.VISIBLE, app.view("bottom").getVisibility());
        row(1, R.id.select).performClick();
        app.click("text_all_delete");
        confirm();
        assertTrue(rows(3));
        // Selecting all and deleting removes the three messages that are left.
        app.click("text_all_select").click("text_all_delete");
        confirm();
        assertTrue(rows(0));
        // An empty list shows the empty-state view.
        assertEquals(View.VISIBLE, app.view("ic_empty_message_parent").getVisibility());
        messages();
        assertTrue(rows(0));
    }

    @Test
    public void categorySwitchesAndDoNotDisturbAreKeptByTheCloud() throws Exception {
        messages();
        app.click("guanli");
        assertTrue(app.waitForScreen(MessageGuanLiActivity.class));
        app.click("open_she_bei").click("open_mian_da_rao");
        GetSingleProjectRequest request = new GetSingleProjectRequest();
        request.setCc(new GetSingleProjectRequest.CcBean(steps.account));
        request.setPc(new GetSingleProjectRequest.PcBean(steps.project));
        // The settings are read back from the cloud through the single-project call, not from the
        // screen.
        ProjectListResponse.Project kept = MyApplication.mibeeAPI.getSingleProject(request, SPUtils.getToken(context))
                .execute().body().getMsgbody().get(0);
        // After the open_she_bei tap, the kept message type is written as 15 - 2, which is 13; the
        // do-not-disturb tap leaves customer_notdisturb at 1.
        assertEquals(15 - 2, (int) kept.getCustomer_messagetype());
        assertEquals(1, (int) kept.getCustomer_notdisturb());
    }
}
