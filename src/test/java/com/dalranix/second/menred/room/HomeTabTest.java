package com.dalranix.second.menred.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.cloudstub.CloudServer;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.request.AuthTokenRequest;
import com.dalranix.second.menred.entity.request.GetSingleProjectRequest;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.ui.activity.project.EditHomeAddressActivity;
import com.dalranix.second.menred.ui.activity.project.ProjectDetailsActivity;
import com.dalranix.second.menred.util.ProjectUtils;
import com.dalranix.second.menred.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/**
 * The home tab of a project fetched from the cloud stand-in and stored as the program stores it
 * (ProjectUtils.mSetProject): its floors, rooms and device-type icons, switching rooms, and the
 * project details reached from it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    static final String LAMP = "{\"deviceid\":7,\"name\":\"Lamp\",\"type\":\"lighting\",\"protocolid\":1,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"type\":1,\"text\":\"[\\\"off\\\",\\\"on\\\"]\",\"values\":\"[0,1]\",\"data\":1}]}";
    static final String CURTAIN = "{\"deviceid\":8,\"name\":\"Curtain\",\"type\":\"curtain\",\"protocolid\":2,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"type\":1,\"text\":\"[\\\"close\\\",\\\"open\\\"]\",\"values\":\"[0,1]\",\"data\":0}]}";
    private final String mobile = "137" + (System.nanoTime() % 100000000);
    private final String host = UUID.randomUUID().toString().replace("-", "");
    private CloudServer cloud;
    private AppDriver app;
    private String project;

    @Before
    public void setUp() {
        cloud = AppDriver.cloud();
        String account = cloud.addAccount(mobile, "pw123456");
        project = cloud.addProject(mobile, "Lake house", host);
        SPUtils.setUserName(MyApplication.context, mobile);
        SPUtils.setAccountInnerId(MyApplication.context, account);
        SPUtils.setMyGuid(MyApplication.context, account);
        SPUtils.setProjectId(MyApplication.context, project);
        SPUtils.setHostGuid(MyApplication.context, host);
        app = new AppDriver();
    }

    /** Fetches the project from the cloud, stores it as the start path does and opens the main screen. */
    private void open() throws Exception {
        SPUtils.setTOKEN(MyApplication.context, MyApplication.mibeeAPI.GetAuthtoken(
                new AuthTokenRequest(MyApplication.appid, MyApplication.appsert)).execute().body().getToken());
        GetSingleProjectRequest request = new GetSingleProjectRequest();
        request.setPc(new GetSingleProjectRequest.PcBean(project));
        request.setCc(new GetSingleProjectRequest.CcBean(SPUtils.getMyGuid(MyApplication.context)));
        ProjectListResponse fetched = MyApplication.mibeeAPI.getSingleProject(request,
                SPUtils.getToken(MyApplication.context)).execute().body();
        MyApplication.getInstances().setProject(null);
        ProjectUtils.mSetProject(fetched.getMsgbody().get(0));
        assertTrue(app.waitFor(() -> MyApplication.getInstances().getProject() != null));
        app.start(MainActivity.class);
        assertTrue(app.waitFor(() -> app.current().findViewById(R.id.home_name) != null));
    }

    private static RecyclerView laidOut(View view) {
        RecyclerView rv = (RecyclerView) view;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    @Test
    public void showsTheFloorsAndRoomsAndSwitchesRooms() throws Exception {
        String lamp = cloud.addDevice(host, LAMP);
        String curtain = cloud.addDevice(host, CURTAIN);
        cloud.addRoom(host, "1F", "Living", 0, lamp);
        cloud.addRoom(host, "1F", "Empty room", 1);
        cloud.addRoom(host, "2F", "Study", 9, curtain);
        open();

        assertEquals("Lake house", app.text("home_name"));
        assertEquals("1FLiving", app.text("roomName"));
        // The default floor (unallocated devices) and rooms without devices are left out.
        RecyclerView left = laidOut(app.view("left_floor_recycler_view"));
        assertEquals(4, left.getAdapter().getItemCount());
        assertEquals(1, laidOut(app.view("device_recycler_view")).getAdapter().getItemCount());
        RecyclerView types = laidOut(app.view("type_recycler_view"));
        assertEquals("lighting", ((DeviceTypeAdapter) types.getAdapter()).getTypeDataList().get(0).getType());

        // Rooms of the other floor show once that floor is opened.
        left.findViewHolderForAdapterPosition(2).itemView.performClick();
        app.settle();
        laidOut(left).findViewHolderForAdapterPosition(3).itemView.performClick();
        app.settle();
        assertEquals("2FStudy", app.text("roomName"));
        assertEquals("curtain", ((DeviceTypeAdapter) laidOut(app.view("type_recycler_view")).getAdapter())
                .getTypeDataList().get(0).getType());
    }

    @Test
    public void changesTheProjectAddressFromItsDetails() throws Exception {
        open();
        app.click("location_image_parent");
        assertTrue(app.waitForScreen(ProjectDetailsActivity.class));
        app.click("go_to_map");
        assertTrue(app.waitForScreen(EditHomeAddressActivity.class));

        app.type("project_address", "  ").click("save_project_address");
        assertEquals(MyApplication.context.getString(R.string.noAddressSet), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof EditHomeAddressActivity);

        app.type("project_address", "12 Shore Road").click("save_project_address");
        assertTrue(app.waitForScreen(ProjectDetailsActivity.class));
        assertEquals("12 Shore Road", app.text("home_address"));
        assertEquals("12 Shore Road", cloud.getProjectJson(project).get("address").getAsString());
    }
}
