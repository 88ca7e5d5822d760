package com.dalranix.second.menred.floor_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.ProjectHome;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Room order on a floor, changed by dragging a room's handle on the sort screen and saved to the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomSortTest {
    private ProjectHome home;
    private AppDriver app;
    private long downTime;

    /** The rooms of floor 1F as the cloud stand-in keeps them, in its order. */
    private List<String> cloudRooms() {
        List<String> names = new ArrayList<>();
        for (JsonElement r : home.cloudFloor("1F").getAsJsonArray("rooms")) {
            names.add(r.getAsJsonObject().get("roomname").getAsString());
        }
        return names;
    }

    /** The rooms of floor 1F in the project the app stored and reloads. */
    private List<String> storedRooms() {
        List<String> names = new ArrayList<>();
        for (ProjectListResponse.Floor f : MyApplication.getInstances().getProject().getFloors()) {
            if ("1F".equals(f.getFloorname())) {
                f.getRooms().forEach(r -> names.add(r.getRoomname()));
            }
        }
        return names;
    }

    /**
     * Looks the row up first, then lays out list_view so the child positions used for touch
     * coordinates are current.
     */
    private RecyclerView rooms() {
        RecyclerView rooms = home.row("list_view", R.id.floor_name, "1F").findViewById(R.id.recycler_view);
        home.laidOut("list_view");
        return rooms;
    }

    private void touch(RecyclerView list, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
        // Laying the list out after each event lets the next event meet the rows where the drag
        // has moved them.
        rooms();
    }

    @Test
    public void draggingARoomUpAndSavingStoresTheNewOrder() throws Exception {
        home = new ProjectHome();
        app = home.app;
        home.cloud.addRoom(home.host, "1F", "Living", 0);
        home.cloud.addRoom(home.host, "1F", "Study", 0);
        home.cloud.addRoom(home.host, "1F", "Kitchen", 0);
        home.open();
        app.click("ic_setting_frame_layout");
        assertTrue(app.waitForScreen(FloorListActivity.class));
        app.click("edit_floor");
        assertTrue(app.waitForScreen(RoomDeletedAndSortActivity.class));
        home.row("list_view", R.id.floor_name, "1F").findViewById(R.id.image_up_down_parent).performClick();
        app.settle();

        // Press Study's handle and drag it up above Living.
        RecyclerView list = rooms();
        // Adapter position 1 is Study, the second room added.
        View study = list.findViewHolderForAdapterPosition(1).itemView;
        View handle = study.findViewById(R.id.image_move);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        // The handle's centre in the list's coordinates: the row's top plus the handle's offset
        // inside it.
        float y = study.getTop() + handle.getTop() + handle.getHeight() / 2f;
        int step = study.getHeight();
        downTime = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 3; i++) {
            // Moves of half a row each: with a 100 px row they reach y-51, y-101 and y-151, and
            // the release at y-151 is one and a half rows up; the extra pixel puts each point one
            // pixel beyond a whole half-row.
            touch(list, MotionEvent.ACTION_MOVE, x, y - i * step / 2f - 1);
        }
        touch(list, MotionEvent.ACTION_UP, x, y - 1.5f * step - 1);
        app.settle();

        app.click("save");
        assertTrue(app.describe(), app.waitFor(() -> storedRooms().equals(Arrays.asList("Study", "Living", "Kitchen"))));
        // The cloud order is read right after the stored order matches.
        assertEquals(Arrays.asList("Study", "Living", "Kitchen"), cloudRooms());
        // With the project cleared, storedRooms gets it again through getProject, so the order
        // must survive that reload.
        MyApplication.getInstances().setProject(null);
        assertEquals(Arrays.asList("Study", "Living", "Kitchen"), storedRooms());
    }
}
