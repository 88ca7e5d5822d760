package com.dalranix.second.menred.floor_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.ProjectHome;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.SelectFloorDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Floor management reached from the home tab's settings entry, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FloorsTest {
    private ProjectHome home;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        home = new ProjectHome();
        app = home.app;
        home.cloud.addRoom(home.host, "1F", "Living", 0);
        home.cloud.addRoom(home.host, "2F", "Study", 0);
        home.open();
        app.click("ic_setting_frame_layout");
        assertTrue(app.waitForScreen(FloorListActivity.class));
    }

    /**
     * The floor list keeps its rows in recycler_view, while the edit screen,
     * RoomDeletedAndSortActivity, uses list_view.
     */
    private View floorRow(String name) {
        return home.row(app.current() instanceof FloorListActivity ? "recycler_view" : "list_view", R.id.floor_name, name);
    }

    @Test
    public void addsAFloor() {
        // xin_zeng is clicked twice: on the floor list it opens SelectFloorActivity, and there it
        // opens XinZengFloorActivity.
        app.click("xin_zeng");
        assertTrue(app.waitForScreen(SelectFloorActivity.class));
        app.click("xin_zeng");
        assertTrue(app.waitForScreen(XinZengFloorActivity.class));

        // An empty name is refused with a toast, and the screen stays open.
        app.click("save");
        assertEquals(MyApplication.context.getString(R.string.floor_name_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof XinZengFloorActivity);

        app.type("edit_floor_name", "3F").click("save");
        assertTrue(app.waitForScreen(SelectFloorActivity.class));
        // The cloud already has 3F when the screen returns, while the stored list is polled.
        assertNotNull(home.cloudFloor("3F"));
        assertTrue(app.waitFor(() -> home.storedFloors().contains("3F")));
    }

    @Test
    public void renamesAFloor() {
        floorRow("1F").findViewById(R.id.edit_name_ll).performClick();
        assertTrue(app.waitForScreen(EditFloorNameByFloorListActivity.class));

        // The default floor's name is refused as a new name.
        app.type("edit_floor_name", MyApplication.context.getString(R.string.defaultFloor)).click("save");
        assertEquals(MyApplication.context.getString(R.string.nameCannotBeDefaultFloor), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof EditFloorNameByFloorListActivity);

        app.type("edit_floor_name", "Ground").click("save");
        assertTrue(app.waitForScreen(FloorListActivity.class));
        assertNotNull(home.cloudFloor("Ground"));
        // Both conditions are needed to show a rename and not an added floor.
        assertTrue(app.waitFor(() -> home.storedFloors().contains("Ground") && !home.storedFloors().contains("1F")));
        app.settle();
        // Only the row lookup on the reloaded list matters here; its result is unused.
        floorRow("Ground");
    }

    @Test
    public void deletesASelectedFloor() {
        app.click("edit_floor");
        assertTrue(app.waitForScreen(RoomDeletedAndSortActivity.class));

        // Nothing selected: no question is asked and nothing is deleted.
        app.click("text_deleted");
        assertNotNull(home.cloudFloor("2F"));

        // image_floor marks the row, and TextMakeSure confirms the question that text_deleted
        // asks.
        floorRow("2F").findViewById(R.id.image_floor).performClick();
        app.click("text_deleted");
        app.click("TextMakeSure");
        assertTrue(app.waitFor(() -> !home.storedFloors().contains("2F")));
        assertNull(home.cloudFloor("2F"));
        // Only the marked floor goes; 1F stays.
        assertNotNull(home.cloudFloor("1F"));
    }

    @Test
    public void confirmsTheFloorPickerWhenNoFloorIsLeft() {
        app.click("edit_floor");
        assertTrue(app.waitForScreen(RoomDeletedAndSortActivity.class));
        floorRow("1F").findViewById(R.id.image_floor).performClick();
        floorRow("2F").findViewById(R.id.image_floor).performClick();
        // With both floors deleted the project has none left, which is the case the picker below
        // must still confirm.
        app.click("text_deleted").click("TextMakeSure");
        assertTrue(app.waitFor(() -> !home.storedFloors().contains("1F") && !home.storedFloors().contains("2F")));
        // Back leaves the edit screen for the floor list.
        app.back();
        assertTrue(app.waitForScreen(FloorListActivity.class));

        app.click("xin_zeng");
        assertTrue(app.waitForScreen(SelectFloorActivity.class));
        app.click("show_floor_dialog");
        assertTrue(app.waitForScreen(SelectFloorDialog.class));
        app.click("make_sure");
        assertTrue(app.waitForScreen(SelectFloorActivity.class));
    }
}
