package com.dalranix.second.menred.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.cloudstub.CloudServer;
import com.dalranix.gatewaystub.GatewayServer;
import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.Gateway;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;
import com.dalranix.second.menred.event.RabbitMQReceiveMessageEvent;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.ui.activity.DiNuanDetailsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The home tab's drawer of recent devices and scenes, from the launcher: a swipe down on the home
 * header opens it with what was used last; a tap runs the scene or opens the device; a slot
 * dropped on the delete zone goes, one dropped on the add zone takes a top slot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class HomeDrawerTest {
    static final String HEAT = DeviceHome.device(11, "Heat", "heating", 21,
            "{\"dpid\":1,\"name\":\"power\",\"data\":0},{\"dpid\":3,\"name\":\"settemp\",\"data\":22},{\"dpid\":4,\"name\":\"temp\",\"data\":20}");
    static final String SCENES = "{\"ver\":1,\"resver\":3,\"shakescene\":[],\"porfile\":["
            + "{\"sceneid\":0,\"scenename\":\"Evening\",\"icon\":1003,\"roomid\":[],\"rooms\":[],\"trigger\":[],\"linkage\":[],"
            + "\"devlist\":[{\"devid\":11,\"delay\":0,\"dplist\":[{\"dpid\":1,\"data\":0}]}]},"
            + "{\"sceneid\":1,\"scenename\":\"Morning\",\"icon\":1001,\"roomid\":[],\"rooms\":[],\"trigger\":[],\"linkage\":[],"
            + "\"devlist\":[{\"devid\":11,\"delay\":0,\"dplist\":[{\"dpid\":1,\"data\":1}]}]}]}";

    private final AccountSteps steps = new AccountSteps();
    private final AppDriver app = steps.app;
    private final CloudServer cloud = steps.cloud;
    private final List<String> fromGateway = new CopyOnWriteArrayList<>();
    private GatewayServer gateway;

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        while (app.current() != null) {
            app.current().finish();
            app.settle();
        }
        MQClient.getInstance().close2();
        if (gateway != null) {
            gateway.stop();
        }
    }

    @Subscribe
    public void on(RabbitMQReceiveMessageEvent event) {
        fromGateway.add(event.getMessage());
    }

    /** From the launcher: a new account whose project has the heating and two scenes, signed in, on the home tab. */
    private void signIn() throws Exception {
        signIn(SCENES);
    }

    private void signIn(String scenes) throws Exception {
        steps.newAccount();
        cloud.addRoom(steps.host, "F1", "Living", 1, cloud.addDevice(steps.host, HEAT));
        gateway = Gateway.start(steps.host);
        gateway.putFile("SceneConfig.json", scenes);
        EventBus.getDefault().register(this);
        steps.signIn(steps.mobile, "secret1", "Home");
        assertTrue(app.waitFor(Gateway::brokerLinked));
    }

    /** Runs Evening then Morning on the scene tab, switches the heating on the device tab, back to the home tab. */
    private void useTwoScenesAndTheHeating() {
        app.click("tab_scene");
        ListView scenes = (ListView) app.view("SceneRoomListView");
        assertTrue(app.waitFor(() -> scenes.getChildCount() > 0));
        scenes.getChildAt(0).findViewById(R.id.left_scene_image).performClick();
        app.settle();
        scenes.getChildAt(0).findViewById(R.id.right_scene_image).performClick();
        app.settle();
        app.click("tab_device");
        RecyclerView grid = (RecyclerView) app.view("mDeviceRecyclerView");
        assertTrue(app.waitFor(() -> DeviceHome.inRow(grid, "Heat", "bottom") != null));
        DeviceHome.inRow(grid, "Heat", "bottom").performClick();
        app.settle();
        app.click("tab_home");
    }

    /** A finger drawn down the home header, from the project's name, by dy pixels. */
    private void swipeHeader(int dy) {
        float[] at = middle(app.view("home_name"));
        float x = at[0];
        float y = at[1];
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, x, y);
        touch(t, MotionEvent.ACTION_MOVE, x, y + dy / 2f);
        touch(t, MotionEvent.ACTION_UP, x, y + dy);
        app.settle();
    }

    private static float[] middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private void touch(long down, int action, float x, float y) {
        app.current().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Draws the screen once, as the phone does on its next frame (the drag's drop zones are found while drawing). */
    private void frame() {
        View decor = app.current().getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Holds the slot until the drag starts, moves it dy pixels and lets go. */
    private void drag(View slot, int dy) {
        float[] at = middle(slot);
        float x = at[0];
        float y = at[1];
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertEquals(View.VISIBLE, app.view("drawer_delete_zone").getVisibility());
        for (int i = 1; i <= 10; i++) {
            touch(t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f);
        }
        touch(t, MotionEvent.ACTION_UP, x, y + dy);
        frame();
        app.settle();
        assertEquals(View.GONE, app.view("drawer_delete_zone").getVisibility());
    }

    /** The names the drawer's slots show, by position; "" for an empty slot or a static row. */
    private List<String> slots() {
        RecyclerView list = (RecyclerView) app.view("drawer_list");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.name);
            names.add(name == null || row.getVisibility() != View.VISIBLE ? "" : name.getText().toString());
        }
        return names;
    }

    /** The slot of the latest used rows (10-25) that shows this name. */
    private View recent(String name) {
        RecyclerView list = (RecyclerView) app.view("drawer_list");
        return list.findViewHolderForAdapterPosition(slots().lastIndexOf(name)).itemView;
    }

    @Test
    public void aSwipeDownOnTheHomeHeaderOpensTheDrawerWithTheLatestUsed() throws Exception {
        signIn();
        useTwoScenesAndTheHeating();

        swipeHeader(10);
        // too short a swipe (20 px or less) leaves the drawer shut
        assertEquals(View.GONE, app.view("drawer").getVisibility());
        swipeHeader(200);

        assertEquals(View.VISIBLE, app.view("drawer").getVisibility());
        assertEquals(View.GONE, app.view("main_fragment_container").getVisibility());
        List<String> slots = slots();
        assertEquals(List.of("F1LivingHeat", "Morning", "Evening"), slots.subList(10, 13));
        assertEquals(3, slots.stream().filter(s -> !s.isEmpty()).count());
    }

    @Test
    public void tappingASceneRunsItOnTheGateway() throws Exception {
        signIn();
        useTwoScenesAndTheHeating();
        swipeHeader(200);
        fromGateway.clear();

        recent("Evening").performClick();

        // the gateway switched off the heating (left on by the device tab), as Evening says
        assertTrue(app.waitFor(() -> fromGateway.stream().anyMatch(m -> m.contains("\"dpchange\":{\"devid\":11,\"dpid\":1,\"data\":0"))));
    }

    @Test
    public void tappingADeviceOpensItsDetailScreen() throws Exception {
        signIn();
        useTwoScenesAndTheHeating();
        swipeHeader(200);

        recent("F1LivingHeat").performClick();

        assertTrue(app.describe(), app.waitForScreen(DiNuanDetailsActivity.class));
    }

    @Test
    public void aSlotDroppedOnTheDeleteZoneGoes() throws Exception {
        signIn();
        useTwoScenesAndTheHeating();
        swipeHeader(200);

        // from its row down into the zone at the bottom (228 dp above the screen's bottom)
        drag(recent("Morning"), 280);

        assertEquals(List.of("F1LivingHeat", "Evening", ""), slots().subList(10, 13));
        List<HistoryEquipmentDatabase> kept = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().loadAll();
        assertFalse(kept.stream().anyMatch(h -> "Morning".equals(h.getDevice_name())));
    }

    @Test
    public void withNoHistoryTheEmptyBoxShows() throws Exception {
        signIn();

        swipeHeader(200);

        assertEquals(View.VISIBLE, app.view("drawer_empty_box").getVisibility());
        assertTrue(slots().stream().allMatch(String::isEmpty));
    }

    @Test
    public void aRecentSlotDroppedOnTheAddZoneTakesTheFirstTopSlotOnce() throws Exception {
        signIn();
        useTwoScenesAndTheHeating();
        swipeHeader(200);

        drag(recent("Evening"), -120);

        List<String> slots = slots();
        assertEquals("Evening", slots.get(1));
        assertEquals(List.of("F1LivingHeat", "Morning", "Evening"), slots.subList(10, 13));
        assertEquals(View.INVISIBLE, app.view("drawer_empty_box").getVisibility());

        // the next one takes the next slot; one already there is not added twice
        drag(recent("F1LivingHeat"), -120);
        drag(recent("Evening"), -120);
        assertEquals(List.of("Evening", "F1LivingHeat", ""), slots().subList(1, 4));
    }

    private static String scene(int id, String name, String sos) {
        return "{\"sceneid\":" + id + ",\"scenename\":\"" + name + "\",\"icon\":1000,\"sos\":\"" + sos + "\",\"roomid\":[],\"rooms\":[],"
                + "\"trigger\":[],\"linkage\":[],\"devlist\":[{\"devid\":11,\"delay\":0,\"dplist\":[{\"dpid\":1,\"data\":1}]}]}";
    }

    /** Runs the scene on the scene tab's row, left or right. */
    private void runScene(int row, int side) {
        app.click("tab_scene");
        ListView scenes = (ListView) app.view("SceneRoomListView");
        assertTrue(app.waitFor(() -> scenes.getChildCount() > row));
        scenes.getChildAt(row).findViewById(side).performClick();
        app.settle();
    }

    @Test
    public void theHeatingInASlotThatShowedAnSosSceneShowsNoSosMark() throws Exception {
        signIn("{\"ver\":1,\"resver\":3,\"shakescene\":[],\"porfile\":[" + scene(0, "Alarm", "en") + "," + scene(1, "B", "")
                + "," + scene(2, "C", "") + "," + scene(3, "D", "") + "]}");
        app.click("tab_device");
        RecyclerView grid = (RecyclerView) app.view("mDeviceRecyclerView");
        assertTrue(app.waitFor(() -> DeviceHome.inRow(grid, "Heat", "bottom") != null));
        DeviceHome.inRow(grid, "Heat", "bottom").performClick();
        app.settle();
        runScene(0, R.id.left_scene_image);
        app.click("tab_home");
        swipeHeader(200);
        assertEquals(View.VISIBLE, recent("Alarm").findViewById(R.id.image_sos).getVisibility());

        runScene(0, R.id.right_scene_image);
        runScene(1, R.id.left_scene_image);
        runScene(1, R.id.right_scene_image);
        app.click("tab_home");
        swipeHeader(200);

        assertEquals(List.of("D", "C", "B", "Alarm", "F1LivingHeat"), slots().subList(10, 15));
        assertEquals(View.GONE, recent("F1LivingHeat").findViewById(R.id.image_sos).getVisibility());
    }
}
