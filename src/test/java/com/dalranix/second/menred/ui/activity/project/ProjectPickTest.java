package com.dalranix.second.menred.ui.activity.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.cloudstub.CloudServer;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.room.RoomFragment;
import com.dalranix.second.menred.ui.activity.StartPageActivity;
import com.dalranix.second.menred.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/**
 * Picking a project from the program's start: a signed-in account with no project chosen picks one
 * on ProjectActivity and reaches the home tab with that project's rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectPickTest {
    private static final String LAMP = "{\"deviceid\":7,\"name\":\"Lamp\",\"type\":\"lighting\",\"protocolid\":1,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"type\":1,\"text\":\"[\\\"off\\\",\\\"on\\\"]\",\"values\":\"[0,1]\",\"data\":1}]}";
    private final String mobile = "138" + (System.nanoTime() % 100000000);
    private final String host = UUID.randomUUID().toString().replace("-", "");
    private CloudServer cloud;
    private String account;
    private AppDriver app;

    @Before
    public void setUp() {
        cloud = AppDriver.cloud();
        account = cloud.addAccount(mobile, "pw123456");
        SPUtils.setUserName(MyApplication.context, mobile);
        SPUtils.setAccountInnerId(MyApplication.context, account);
        SPUtils.setMyGuid(MyApplication.context, account);
        SPUtils.setAgreePrivacyAgreement(MyApplication.context, true);
        app = new AppDriver();
    }

    private ListView projectList() {
        ListView list = (ListView) app.view("list_view");
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        return list;
    }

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
        String lamp = cloud.addDevice(host, LAMP);
        cloud.addRoom(host, "1F", "Living", 0, lamp);
        cloud.addRoom(host, "1F", "Empty room", 1);

        app.start(StartPageActivity.class);
        assertTrue(app.waitForScreen(ProjectActivity.class));
        ListView list = projectList();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lake house", ((TextView) row.findViewById(R.id.homeName)).getText().toString());
        row.performClick();

        assertTrue(app.waitForScreen(MainActivity.class));
        assertTrue(app.waitFor(() -> app.current().findViewById(R.id.home_name) != null));
        assertEquals("Lake house", app.text("home_name"));
        assertEquals("1FLiving", app.text("roomName"));
        assertEquals(2, laidOut(app.view("left_floor_recycler_view")).getAdapter().getItemCount());
        assertTrue(((MainActivity) app.current()).getSupportFragmentManager().getFragments().get(0) instanceof RoomFragment);
    }

    @Test
    public void anAccountWithoutProjectsIsOfferedToAddAHome() {
        app.start(StartPageActivity.class);
        assertTrue(app.waitForScreen(ProjectActivity.class));
        assertTrue(app.waitFor(() -> app.view("linear_layout_content2").getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, app.view("linear_layout_content1").getVisibility());
    }
}
