/*
 * Robolectric tests of the home tab for a project built by ProjectHome. Each test adds devices and
 * rooms to the cloud for the host, calls open() to show the project, then reads views and
 * RecyclerView adapters by id name. laidOut measures and lays out a list by hand so its view
 * holders exist before lookups and clicks.
 */
package com.dalranix.second.menred.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.cloudstub.CloudServer;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.ProjectHome;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.ui.activity.project.EditHomeAddressActivity;
import com.dalranix.second.menred.ui.activity.project.ProjectDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * The home tab of a project fetched from the cloud stand-in and stored as the program stores it
 * (ProjectUtils.mSetProject): its floors, rooms and device-type icons, switching rooms, and the
 * project details reached from it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Lighting device 7 whose one power point labels values 0 and 1 as off and on, currently 1.
     * CURTAIN is the same shape: id 8, close/open, data 0.
     */
    static final String LAMP = "{\"deviceid\":7,\"name\":\"Lamp\",\"type\":\"lighting\",\"protocolid\":1,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"type\":1,\"text\":\"[\\\"off\\\",\\\"on\\\"]\",\"values\":\"[0,1]\",\"data\":1}]}";
    static final String CURTAIN = "{\"deviceid\":8,\"name\":\"Curtain\",\"type\":\"curtain\",\"protocolid\":2,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"type\":1,\"text\":\"[\\\"close\\\",\\\"open\\\"]\",\"values\":\"[0,1]\",\"data\":0}]}";
    private CloudServer cloud;
    private AppDriver app;
    private String host;
    private String project;
    private ProjectHome home;

    @Before
    public void setUp() {
        // A new ProjectHome per test; its cloud, driver, host and project are copied into the
        // fields the tests use.
        home = new ProjectHome("Lake house");
        cloud = home.cloud;
        app = home.app;
        host = home.host;
        project = home.project;
    }

    private void open() throws Exception {
        home.open();
    }

    /**
     * Exact 1080 px width, height at most 4000 px, then layout at the measured height. Without a
     * layout, findViewHolderForAdapterPosition returns null.
     */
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
        // Rooms are given orders 0, 1 and 9; Empty room gets no device.
        cloud.addRoom(host, "1F", "Living", 0, lamp);
        cloud.addRoom(host, "1F", "Empty room", 1);
        cloud.addRoom(host, "2F", "Study", 9, curtain);
        open();

        assertEquals("Lake house", app.text("home_name"));
        // The title joins floor and room name with no space: 1F and Living give 1FLiving.
        assertEquals("1FLiving", app.text("roomName"));
        // The default floor (unallocated devices) and rooms without devices are left out.
        RecyclerView left = laidOut(app.view("left_floor_recycler_view"));
        // With the default floor and Empty room left out, four rows remain.
        assertEquals(4, left.getAdapter().getItemCount());
        // Living holds only the lamp, so there is one device row.
        assertEquals(1, laidOut(app.view("device_recycler_view")).getAdapter().getItemCount());
        RecyclerView types = laidOut(app.view("type_recycler_view"));
        // The type list follows the room's device: lighting for the lamp.
        assertEquals("lighting", ((DeviceTypeAdapter) types.getAdapter()).getTypeDataList().get(0).getType());

        // Rooms of the other floor show once that floor is opened.
        left.findViewHolderForAdapterPosition(2).itemView.performClick();
        // settle lets the click's work run before the list is laid out again.
        app.settle();
        // The list is laid out again because the click changed its rows, then position 3 is
        // tapped.
        laidOut(left).findViewHolderForAdapterPosition(3).itemView.performClick();
        app.settle();
        assertEquals("2FStudy", app.text("roomName"));
        assertEquals("curtain", ((DeviceTypeAdapter) laidOut(app.view("type_recycler_view")).getAdapter())
                .getTypeDataList().get(0).getType());
    }

    @Test
    public void showsARoomWhoseDeviceHasNoDataPoints() throws Exception {
        // The vent JSON has no dplist; the ids addDevice returns go straight into the room.
        cloud.addRoom(host, "1F", "Living", 0, cloud.addDevice(host, LAMP),
                cloud.addDevice(host, "{\"deviceid\":10,\"name\":\"Vent\",\"type\":\"freshair\",\"protocolid\":4}"));
        open();

        assertEquals("1FLiving", app.text("roomName"));
        // Both devices are listed, including the one without data points.
        assertEquals(2, laidOut(app.view("device_recycler_view")).getAdapter().getItemCount());
    }

    @Test
    public void changesTheProjectAddressFromItsDetails() throws Exception {
        open();
        app.click("location_image_parent");
        assertTrue(app.waitForScreen(ProjectDetailsActivity.class));
        app.click("go_to_map");
        assertTrue(app.waitForScreen(EditHomeAddressActivity.class));

        // An address of only spaces is refused with the noAddressSet toast, and the screen stays
        // open.
        app.type("project_address", "  ").click("save_project_address");
        assertEquals(MyApplication.context.getString(R.string.noAddressSet), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof EditHomeAddressActivity);

        app.type("project_address", "12 Shore Road").click("save_project_address");
        assertTrue(app.waitForScreen(ProjectDetailsActivity.class));
        assertEquals("12 Shore Road", app.text("home_address"));
        // The cloud's project JSON holds the new address, so the save reached the server and not
        // only the screen.
        assertEquals("12 Shore Road", cloud.getProjectJson(project).get("address").getAsString());
    }
}
