/*
 * Checks where signing in from the launcher leads, depending on what the stub cloud server holds
 * for the account. A project with a floor and rooms opens the main screen on RoomFragment. A
 * project unbound from the account after its details opened gives a retry toast and keeps the list
 * behind it. An account with no project sees the add-a-home panel. setUp registers the account
 * before each test, and each test adds its project, devices and rooms before signing in. Each
 * instance draws a new mobile number and project host, so tests share no cloud data.
 */
package com.dalranix.second.menred.ui.activity.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.cloudstub.CloudServer;
import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.request.BindMibeeRequest;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.room.RoomFragment;
import com.dalranix.second.menred.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/**
 * Picking a project from the program's start: an account signed in from the launcher picks one on
 * ProjectActivity and reaches the home tab with that project's rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectPickTest {
    /**
     * A lighting device whose one power point lists the values 0 and 1 with the texts "off" and
     * "on", currently at 1.
     */
    private static final String LAMP = "{\"deviceid\":7,\"name\":\"Lamp\",\"type\":\"lighting\",\"protocolid\":1,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"type\":1,\"text\":\"[\\\"off\\\",\\\"on\\\"]\",\"values\":\"[0,1]\",\"data\":1}]}";
    private final AccountSteps steps = new AccountSteps();
    private final AppDriver app = steps.app;
    private final CloudServer cloud = steps.cloud;
    private final String mobile = AccountSteps.newMobile();
    /**
     * A random UUID with its dashes removed gives a 32-character host id that is unique to this
     * test.
     */
    private final String host = UUID.randomUUID().toString().replace("-", "");

    @Before
    public void setUp() {
        cloud.addAccount(mobile, "pw123456");
    }

    /**
     * Measures the view at exactly 1080 px wide and at most 4000 px tall, then lays it out at the
     * measured height, so it has real bounds before it is read.
     */
    private static RecyclerView laidOut(View view) {
        RecyclerView rv = (RecyclerView) view;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    @Test
    public void pickingAProjectOpensTheHomeTabWithItsFloorsAndRooms() {
        cloud.addProject(mobile, "Lake house", host);
        // addDevice returns the device's id, which addRoom then puts in the Living room; the other
        // room gets no device.
        String lamp = cloud.addDevice(host, LAMP);
        cloud.addRoom(host, "1F", "Living", 0, lamp);
        cloud.addRoom(host, "1F", "Empty room", 1);

        steps.signIn(mobile, "pw123456", "Lake house");

        assertTrue(app.waitFor(() -> app.current().findViewById(R.id.home_name) != null));
        assertEquals("Lake house", app.text("home_name"));
        // The room title joins floor and room with nothing between them: "1F" + "Living" gives
        // "1FLiving".
        assertEquals("1FLiving", app.text("roomName"));
        assertEquals(2, laidOut(app.view("left_floor_recycler_view")).getAdapter().getItemCount());
        assertTrue(((MainActivity) app.current()).getSupportFragmentManager().getFragments().get(0) instanceof RoomFragment);
    }

    /** The project was removed on another phone while its details were open: entering it says so and leaves the way back. */
    @Test
    public void enteringAProjectTheCloudNoLongerHoldsAsksAgainAndKeepsTheScreensBehind() throws Exception {
        cloud.addProject(mobile, "Lake house", host);
        steps.signIn(mobile, "pw123456", "Lake house");
        app.click("tab_my").click("go_to_home_list");
        assertTrue(app.waitForScreen(HomeListActivity.class));
        app.tap("Lake house");
        assertTrue(app.waitForScreen(ProjectDetailsActivity.class));
        // Calls the cloud API directly with the signed-in account's inner id and token and
        // requires errcode 0, so the project is unbound before enter_project is tapped.
        assertEquals(0, MyApplication.mibeeAPI.BindMibee(new BindMibeeRequest(new BindMibeeRequest.CcBean(
                SPUtils.getAccountInnerId(MyApplication.context)), new BindMibeeRequest.EcBean(host), 2),
                SPUtils.getToken(MyApplication.context)).execute().body().getErrcode());

        app.click("enter_project");
        assertTrue(app.waitFor(() -> MyApplication.context.getString(R.string.pleaseClickAgainToEnterProject)
                .equals(ShadowToast.getTextOfLatestToast())));
        // After the toast, a single back press must land on HomeListActivity, which shows the
        // screens behind were kept.
        app.back();
        assertTrue(app.waitForScreen(HomeListActivity.class));
    }

    @Test
    public void anAccountWithoutProjectsIsOfferedToAddAHome() {
        // Unlike the other tests, this one logs in by hand, because the account has no project to
        // pick.
        steps.toLogin();
        app.type("edit_text_phone_number", mobile).type("edit_verification_code_and_password", "pw123456").click("text_login");
        assertTrue(app.waitForScreen(ProjectActivity.class));
        // Polled, since the panel may turn visible only after the screen has opened; content1 must
        // then be gone.
        assertTrue(app.waitFor(() -> app.view("linear_layout_content2").getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, app.view("linear_layout_content1").getVisibility());
    }
}
