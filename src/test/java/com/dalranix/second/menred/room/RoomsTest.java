/*
 * Drives the room screens under Robolectric against a fake cloud, then checks what the cloud
 * stores. setUp registers a lamp in no room, and a room Living on floor 1F holding a sensor and a
 * curtain, before it opens the home, so every test starts from that state. Helpers open the floor
 * list, walk the new-room steps, and tap a floor's first room. Other helpers read a room, its
 * device names and its picture back from the cloud's floor JSON, which most tests assert on.
 */
package com.dalranix.second.menred.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.ProjectHome;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.floor_list.FloorListActivity;
import com.dalranix.second.menred.floor_list.RoomDeletedAndSortActivity;
import com.dalranix.second.menred.floor_list.RoomListActivity;
import com.dalranix.second.menred.floor_list.SelectFloorActivity;
import com.dalranix.second.menred.floor_list.UnallocatedDeviceListActivity;
import com.dalranix.second.menred.ui.activity.room.CreateRoomActivity;
import com.dalranix.second.menred.ui.activity.room.DeviceListActivity;
import com.dalranix.second.menred.ui.activity.room.EditRoomNameActivity;
import com.dalranix.second.menred.ui.activity.room.SelectRoomTypeActivity;
import com.dalranix.second.menred.ui.activity.room.SelectRoomWallpaperActivity;
import com.dalranix.second.menred.ui.activity.room.UpdateRoomActivity;
import com.dalranix.second.menred.ui.activity.room.XinZengDeviceActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Rooms: create, edit, move unallocated devices in, and open one from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
    /**
     * The sensor has two data points, dpid 1 with data 23 and dpid 2 with data 41;
     * opensARoomWithItsClimate expects exactly these two values on the room details screen, so
     * changing them means changing its assertions.
     */
    static final String SENSOR = "{\"deviceid\":9,\"name\":\"Sensor\",\"type\":\"sensor\",\"protocolid\":3,\"dplist\":["
            + "{\"dpid\":1,\"name\":\"temp\",\"type\":2,\"data\":23},{\"dpid\":2,\"name\":\"humi\",\"type\":2,\"data\":41}]}";
    private ProjectHome home;
    private AppDriver app;
    private String lamp;

    @Before
    public void setUp() throws Exception {
        home = new ProjectHome();
        app = home.app;
        // The devices are registered before addRoom because addRoom takes the results of
        // addDevice; open comes last so the app starts from this cloud state.
        lamp = home.cloud.addDevice(home.host, HomeTabTest.LAMP);
        home.cloud.addRoom(home.host, "1F", "Living", 0, home.cloud.addDevice(home.host, SENSOR),
                home.cloud.addDevice(home.host, HomeTabTest.CURTAIN));
        home.open();
    }

    private void openFloors() {
        // Every test here except the climate one starts from this screen, and the assertion stops
        // the test at once if the floor list never shows.
        app.click("ic_setting_frame_layout");
        assertTrue(app.waitForScreen(FloorListActivity.class));
    }

    /** The new-room steps up to the page that names it: add, the floor, the room type. */
    private void openNewRoom() {
        // next is tapped on both steps without a choice, so the room gets whatever the screens
        // preselect; the tests later look for it on 1F.
        app.click("xin_zeng");
        assertTrue(app.waitForScreen(SelectFloorActivity.class));
        app.click("next");
        assertTrue(app.waitForScreen(SelectRoomTypeActivity.class));
        app.click("next");
        assertTrue(app.waitForScreen(CreateRoomActivity.class));
    }

    /** The cloud's room of that name on that floor. */
    private JsonObject cloudRoom(String floor, String room) {
        // Linear search by roomname. The first match wins if two rooms share a name, and null
        // means the floor has no room of that name.
        for (JsonElement r : home.cloudFloor(floor).getAsJsonArray("rooms")) {
            if (room.equals(r.getAsJsonObject().get("roomname").getAsString())) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    /** Names of the devices in the cloud's room of that name. */
    private List<String> cloudRoomDevices(String floor, String room) {
        JsonObject o = cloudRoom(floor, room);
        // Null rather than an empty list, so a missing room is told apart from an empty one;
        // deletesARoom asserts this null.
        if (o == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        // Devices sit under each of the room's functions, so names from all functions are
        // collected in order and duplicates are kept.
        for (JsonElement f : o.getAsJsonArray("functions")) {
            for (JsonElement d : f.getAsJsonObject().getAsJsonArray("devices")) {
                names.add(d.getAsJsonObject().get("name").getAsString());
            }
        }
        return names;
    }

    /** Expands the floor's row and taps its first room. */
    private void tapFirstRoom(String listId, String floor) {
        View row = home.row(listId, R.id.floor_name, floor);
        (app.current() instanceof FloorListActivity ? row.findViewById(R.id.image_up_down_parent) : row).performClick();
        app.settle();
        // The row is fetched again after settle, so the room list is read from the row as it
        // stands once expanded.
        ListView rooms = home.row(listId, R.id.floor_name, floor).findViewById(R.id.auto_measure_height_list_view);
        // Layout is forced before getChildAt, which only sees child views that a layout pass has
        // created.
        home.laidOut(listId);
        // FloorListActivity's nested list is driven through performItemClick, and other screens
        // through a click on the first row view itself.
        if (app.current() instanceof FloorListActivity) {
            rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        } else {
            rooms.getChildAt(0).performClick();
        }
        app.settle();
    }

    @Test
    public void createsARoomWithDevices() {
        openFloors();
        openNewRoom();

        app.click("go_to_edit_room_name");
        assertTrue(app.waitForScreen(EditRoomNameActivity.class));
        // The first name contains the phrase that the toast quotes, so save is refused with that
        // toast and the editor stays open.
        app.type("room_name", "默认房间2").click("save");
        assertEquals("房间名字不能包含默认房间", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof EditRoomNameActivity);
        app.type("room_name", "Den").click("save");
        assertTrue(app.waitForScreen(CreateRoomActivity.class));
        assertEquals("Den", app.text("room_name"));

        app.click("go_to_device_list");
        assertTrue(app.waitForScreen(DeviceListActivity.class));
        app.click("add_device");
        assertTrue(app.waitForScreen(XinZengDeviceActivity.class));
        // all_selected takes every device offered, which includes the lamp that setUp left in no
        // room.
        app.click("all_selected").click("add_device_complete");
        assertTrue(app.waitForScreen(DeviceListActivity.class));
        app.click("relativeLayout_back");
        assertTrue(app.waitForScreen(CreateRoomActivity.class));
        app.click("complete");
        // The test waits only for CreateRoomActivity to be left, not for a named screen, and then
        // checks the cloud.
        assertTrue(app.waitFor(() -> !(app.current() instanceof CreateRoomActivity)));
        assertTrue(cloudRoomDevices("1F", "Den").contains("Lamp"));
    }

    @Test
    public void renamesARoom() {
        openFloors();
        tapFirstRoom("recycler_view", "1F");
        assertTrue(app.waitForScreen(UpdateRoomActivity.class));
        app.click("go_to_edit_room_name");
        assertTrue(app.waitForScreen(EditRoomNameActivity.class));
        // A name of three spaces counts as empty: the not-empty string is shown and the editor
        // stays put.
        app.type("room_name", "   ").click("save");
        assertEquals(MyApplication.context.getString(R.string.room_name_not_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof EditRoomNameActivity);
        app.type("room_name", "Lounge").click("save");
        assertTrue(app.waitForScreen(UpdateRoomActivity.class));
        app.click("complete");
        assertTrue(app.waitForScreen(FloorListActivity.class));
        // Curtain was in Living from setUp, so finding it under Lounge shows the rename kept the
        // room's devices.
        assertTrue(cloudRoomDevices("1F", "Lounge").contains("Curtain"));
    }

    /** The picture the cloud keeps for the room of that name. */
    private String cloudRoomPic(String floor, String room) {
        JsonObject o = cloudRoom(floor, room);
        // Null when the room is missing; a room without a pic field would make getAsString fail on
        // null.
        return o == null ? null : o.get("pic").getAsString();
    }

    @Test
    public void renamingARoomKeepsItsWallpaper() {
        openFloors();
        openNewRoom();
        app.click("go_to_edit_room_name");
        assertTrue(app.waitForScreen(EditRoomNameActivity.class));
        app.type("room_name", "Den").click("save");
        assertTrue(app.waitForScreen(CreateRoomActivity.class));
        app.click("go_to_select_wallpaper");
        assertTrue(app.waitForScreen(SelectRoomWallpaperActivity.class));
        // Tapping image_bg1 picks that wallpaper and returns to the create screen with no further
        // tap.
        app.click("image_bg1");
        assertTrue(app.waitForScreen(CreateRoomActivity.class));
        app.click("complete");
        assertTrue(app.waitForScreen(FloorListActivity.class));
        String wallpaper = cloudRoomPic("1F", "Den");
        // The stored picture must be non-empty, so the later equality cannot pass on two empty
        // values.
        assertTrue(wallpaper != null && !wallpaper.isEmpty());

        // Expands 1F by its arrow, then opens the room by its name, Den.
        app.click("image_up_down_parent", "1F").tap("Den");
        assertTrue(app.waitForScreen(UpdateRoomActivity.class));
        app.click("go_to_edit_room_name");
        assertTrue(app.waitForScreen(EditRoomNameActivity.class));
        app.type("room_name", "Study").click("save");
        assertTrue(app.waitForScreen(UpdateRoomActivity.class));
        app.click("complete");
        assertTrue(app.waitForScreen(FloorListActivity.class));
        // Compared with the value read before the rename, so the room keeps the same picture under
        // its new name.
        assertEquals(wallpaper, cloudRoomPic("1F", "Study"));
    }

    @Test
    public void movesUnallocatedDevicesIntoARoom() {
        openFloors();
        // The unassigned-device row is found by its localized label, because it is listed
        // alongside the floors.
        home.row("recycler_view", R.id.floor_name, MyApplication.context.getString(R.string.unassignedDevice)).performClick();
        assertTrue(app.waitForScreen(UnallocatedDeviceListActivity.class));
        app.click("move_to_room");
        // With nothing selected, move_to_room only shows the select-device toast and the screen
        // stays.
        assertEquals(MyApplication.context.getString(R.string.pleaseSelectDevice), ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof UnallocatedDeviceListActivity);

        app.click("all_select").click("move_to_room");
        assertTrue(app.waitForScreen(RoomListActivity.class));
        // RoomListActivity is not FloorListActivity, so tapFirstRoom clicks the row itself; Living
        // is the only room on 1F.
        tapFirstRoom("recycler_view", "1F");
        // TextMakeSure confirms the move.
        app.click("move_to_room").click("TextMakeSure");
        assertTrue(app.waitFor(() -> !(app.current() instanceof RoomListActivity)));
        assertTrue(cloudRoomDevices("1F", "Living").contains("Lamp"));
    }

    @Test
    public void deletesARoom() {
        openFloors();
        app.click("edit_floor");
        assertTrue(app.waitForScreen(RoomDeletedAndSortActivity.class));
        // Edit mode lists floors in a ListView with a RecyclerView of rooms in each floor, so
        // tapFirstRoom, which expects a nested ListView, is not used here.
        home.row("list_view", R.id.floor_name, "1F").findViewById(R.id.image_up_down_parent).performClick();
        app.settle();
        RecyclerView rooms = home.row("list_view", R.id.floor_name, "1F").findViewById(R.id.recycler_view);
        home.laidOut("list_view");
        // Position 0 is Living, the only room setUp put on 1F.
        rooms.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_room).performClick();
        app.click("text_deleted");
        app.click("TextMakeSure");
        // The test waits on the app's own project model first, then checks the cloud: the room is
        // gone but floor 1F is still there.
        assertTrue(app.waitFor(() -> MyApplication.getInstances().getProject().getFloors().stream()
                .noneMatch(f -> f.getRooms().stream().anyMatch(r -> "Living".equals(r.getRoomname())))));
        assertEquals(null, cloudRoomDevices("1F", "Living"));
        assertTrue(home.cloudFloor("1F") != null);
    }

    @Test
    public void opensARoomWithItsClimate() {
        // The test starts on the home screen as setUp left it; the first tile is taken to be
        // Living, the only room.
        View tile = home.laidOut("device_recycler_view").findViewHolderForAdapterPosition(0).itemView;
        tile.performClick();
        assertTrue(app.waitForScreen(RoomDetailsActivity.class));
        // The climate text is read only after wendu turns visible.
        assertTrue(app.waitFor(() -> app.view("wendu").getVisibility() == View.VISIBLE));
        // 23 and 41 come from SENSOR's dplist; the percent sign is the full-width one.
        assertTrue(app.text("wendu").endsWith(" 23℃"));
        assertTrue(app.text("shidu").endsWith(" 41％"));
    }
}
