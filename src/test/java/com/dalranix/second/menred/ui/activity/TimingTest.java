/*
 * Exercises the timing screens against a DeviceRig that holds one curtain device, a
 * SceneConfig.json with one scene (id 5), and a Schedule.json each test writes. holdProject makes
 * the app hold the rig's project with a given customer level and permission, and waits until the
 * app reports it. Tests then list, switch, delete, create and edit timings through the UI. They
 * read back what the list's ScheduleAdapter holds after the app has loaded it from the gateway.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.dialog.SelectTimeDialog;
import com.dalranix.second.menred.dialog.SelectTimingStartTimeDialog;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.my.timing.CreateTimingActivity;
import com.dalranix.second.menred.my.timing.EditTimingActivity;
import com.dalranix.second.menred.my.timing.Schedule;
import com.dalranix.second.menred.my.timing.ScheduleAdapter;
import com.dalranix.second.menred.my.timing.TimingListActivity;
import com.dalranix.second.menred.my.timing.TimingSetRepeatActivity;
import com.dalranix.second.menred.my.timing.add_device.CurtainSettingActivity4;
import com.dalranix.second.menred.my.timing.add_device.SceneFunctionListActivity4;
import com.dalranix.second.menred.my.timing.add_device.TimingFloorListActivity;
import com.dalranix.second.menred.my.timing.add_device.TimingSetParameterActivity;
import com.dalranix.second.menred.util.ProjectUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weigan.loopview.LoopView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import com.dalranix.second.menred.dialog.SelectTemperatureDialog;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.my.timing.add_device.HeatingSettingActivity4;

/**
 * Timings: the gateway stand-in keeps them in Schedule.json and applies the app's db_schedule*
 * commands; the app lists, creates, edits, switches and deletes them over the broker.
 */
@RunWith(RobolectricTestRunner.class)
public class TimingTest {
    /**
     * Device 7 with one blind3 data point. It is the device the edit test adds to a timing,
     * checked by devid 7.
     */
    private static final String CURTAIN = "{\"deviceid\":7,\"name\":\"Curtain\",\"type\":\"curtain\",\"protocolid\":277,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"blind3\",\"data\":0}]}";
    /**
     * The single scene, id 5, is what the create test links, so scenelink is expected to be [5].
     */
    private static final String SCENES = "{\"ver\":1,\"resver\":0,\"porfile\":[{\"sceneid\":5,\"scenename\":\"Leave home\","
            + "\"devlist\":[],\"trigger\":[]}]}";

    /**
     * Added only in the heating test. Data point 3 (settemp) is the set temperature that test
     * expects to be left out.
     */
    private static final String HEATING = "{\"deviceid\":22,\"name\":\"Warm\",\"type\":\"heating\",\"protocolid\":21,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"data\":0},{\"dpid\":2,\"name\":\"mode\",\"data\":0},"
            + "{\"dpid\":3,\"name\":\"settemp\",\"data\":20}]}";

    private DeviceRig rig;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        rig = new DeviceRig(CURTAIN);
        app = rig.app;
        // Written before any screen opens, so the scene list already holds scene 5.
        rig.gateway.putFile("SceneConfig.json", SCENES);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /** The project as the cloud gives it to an account of the given level and permission. */
    private void holdProject(int level, String permission) {
        // Edits the cloud's JSON for the rig's project and hands it to ProjectUtils.mSetProject.
        // It then waits until MyApplication reports the same innerid, level and permission.
        // Permission goes through Objects.equals, so null is accepted.
        JsonObject json = rig.cloud.getProjectJson(rig.project);
        // the curtain stands in a room of floor F1 (the cloud puts new devices on the default floor)
        JsonObject floor = json.getAsJsonArray("floors").get(0).getAsJsonObject();
        // With isdefault 0 and a name, the first floor shows as F1 rather than as the default
        // floor.
        floor.addProperty("isdefault", 0);
        floor.addProperty("floorname", "F1");
        // Tests use level 1 with no permission. For a sub-account they use level 3 with a JSON
        // permission string whose sharescene and shareschedule flags decide what is shown.
        json.addProperty("customer_level", level);
        json.addProperty("customer_permission", permission);
        ProjectUtils.mSetProject(new Gson().fromJson(json, ProjectListResponse.Project.class));
        assertTrue(app.waitFor(() -> MyApplication.getInstances().getProject() != null
                && rig.project.equals(MyApplication.getInstances().getProject().getInnerid())
                && MyApplication.getInstances().getProject().getCustomer_level() == level
                && java.util.Objects.equals(permission, MyApplication.getInstances().getProject().getCustomer_permission())));
    }

    private void schedules(String... entries) {
        // Replaces the whole Schedule.json. With no entries the porfile list is empty, so the
        // gateway holds no timings.
        rig.gateway.putFile("Schedule.json", "{\"ver\":1,\"resver\":0,\"shakescene\":[],\"porfile\":[" + String.join(",", entries) + "]}");
    }

    private static String schedule(int id, String name, String moduser) {
        // Each built timing is enabled (en 1), always running, starts at 07:00 and repeats weekly
        // on days 1 and 2, with no devices or scenes. Only id, name and moduser vary.
        return "{\"scheduleid\":" + id + ",\"schedulename\":\"" + name + "\",\"moduser\":\"" + moduser + "\",\"en\":1,"
                + "\"alwaysrun\":1,\"starttime\":\"07:00\",\"loopmode\":\"week\",\"loopparam\":[1,2],\"devlist\":[],\"scenelink\":[]}";
    }

    /**
     * The timings as the list's adapter holds them, or an empty list while no adapter is set.
     */
    private List<Schedule.PorfileBean> shown() {
        RecyclerView rv = (RecyclerView) app.view("content_recycler_view");
        return rv.getAdapter() == null ? java.util.Collections.emptyList() : ((ScheduleAdapter) rv.getAdapter()).getList();
    }

    /**
     * Waits until the adapter has more than row items. It then measures the RecyclerView 1080 wide
     * and up to 8000 high and lays it out, so a view holder exists for row. With idName null the
     * whole row view is returned; otherwise the child with that resource id name.
     */
    private View inRow(String recyclerId, int row, String idName) {
        RecyclerView rv = (RecyclerView) app.view(recyclerId);
        assertTrue(app.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > row));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        View item = rv.findViewHolderForAdapterPosition(row).itemView;
        return idName == null ? item : item.findViewById(MyApplication.context.getResources()
                .getIdentifier(idName, "id", MyApplication.context.getPackageName()));
    }

    private void openTimings() {
        app.start(TimingListActivity.class);
    }

    @Test
    public void listsSwitchesAndDeletesTheGatewaysTimings() {
        holdProject(1, null);
        schedules(schedule(0, "Morning", "someone"));
        openTimings();
        assertTrue(app.waitFor(() -> app.describe().contains("Morning")));

        inRow("content_recycler_view", 0, "rightSwitch").performClick();
        // Idles the main looper for one second so delayed work started by the switch runs before
        // the list is checked for en 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(app.waitFor(() -> shown().size() == 1 && shown().get(0).getEn() == 0));

        inRow("content_recycler_view", 0, "item_right").performClick();
        // Deleting the only timing must toast success and then show the no_schedule view.
        assertTrue(app.waitFor(() -> "Delete Timing Successful".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(app.waitFor(() -> app.view("no_schedule").getVisibility() == View.VISIBLE));
    }

    @Test
    public void aTimingTheGatewayNoLongerHasCannotBeDeleted() {
        holdProject(1, null);
        schedules(schedule(0, "Morning", "someone"));
        openTimings();
        assertTrue(app.waitFor(() -> app.describe().contains("Morning")));
        // Empties the gateway's timings after the list was shown. The row still on screen then
        // names a timing the gateway lacks, and deleting it must fail.
        schedules();
        inRow("content_recycler_view", 0, "item_right").performClick();
        assertTrue(app.waitFor(() -> "Delete Timing Fail".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aSubAccountSeesOnlyItsOwnTimingsUnlessTheyAreShared() {
        // The signed-in user name becomes the moduser of the second timing, marking it as this
        // account's own.
        String me = com.dalranix.second.menred.util.SPUtils.getUserName(MyApplication.context);
        schedules(schedule(0, "Main's", "main-account"), schedule(1, "Mine", me));
        // With shareschedule 0 only the timing whose moduser is this user is listed.
        holdProject(3, "{\"sharescene\":1,\"shareschedule\":0}");
        openTimings();
        assertTrue(app.waitFor(() -> app.describe().contains("Mine")));
        assertFalse(app.describe().contains("Main's"));
        app.click("relativeLayout_back");

        // With shareschedule 1 the main account's timing is listed too.
        holdProject(3, "{\"sharescene\":0,\"shareschedule\":1}");
        openTimings();
        assertTrue(app.waitFor(() -> app.describe().contains("Main's")));
    }

    @Test
    public void createsATimingWithTimeRepeatAndScene() {
        holdProject(1, null);
        openTimings();
        app.click("add");
        assertTrue(app.waitForScreen(CreateTimingActivity.class));
        app.type("schedule_name", "Wake up");
        app.click("go_to_set_start_time");
        assertTrue(app.waitForScreen(SelectTimingStartTimeDialog.class));
        ((LoopView) app.view("MonthLoopView")).setCurrentPosition(6);
        ((LoopView) app.view("DayLoopView")).setCurrentPosition(45);
        // The wheels at positions 6 and 45 give the start time 06:45, checked next.
        app.click("TextMakeSure");
        assertTrue(app.waitForScreen(CreateTimingActivity.class));
        assertEquals("06:45", app.text("start_time"));
        app.click("go_to_set_repeat");
        assertTrue(app.waitForScreen(TimingSetRepeatActivity.class));
        // Monday and Friday are saved as loop params 1 and 5, and the repeat text lists them in
        // that order with a trailing space.
        app.click("repeat_monday").click("repeat_friday").click("add");
        assertTrue(app.waitForScreen(CreateTimingActivity.class));
        assertEquals("Monday Friday ", app.text("repeat"));
        app.click("set_year_open").click("go_to_add_scene");
        // Row 0 of the scene list is scene 5, the only one in SceneConfig.json.
        inRow("content_recycler_view", 0, null).performClick();
        app.click("relativeLayout_back");
        assertTrue(app.waitForScreen(CreateTimingActivity.class));

        app.click("add");
        assertTrue(app.waitForScreen(TimingListActivity.class));
        assertEquals("Create Timing Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(app.waitFor(() -> shown().size() == 1));
        Schedule.PorfileBean kept = shown().get(0);
        assertEquals("Wake up", kept.getSchedulename());
        assertEquals("06:45", kept.getStarttime());
        assertEquals(1, kept.getAlwaysrun());
        assertEquals(java.util.Arrays.asList(1, 5), kept.getLoopparam());
        assertEquals(java.util.Arrays.asList(5), kept.getScenelink());
    }

    @Test
    public void aStartDayPastTheEndOfTheChosenMonthBecomesItsLastDay() {
        holdProject(1, null);
        openTimings();
        app.click("add");
        assertTrue(app.waitForScreen(CreateTimingActivity.class));
        app.click("go_to_set_start_day");
        assertTrue(app.waitForScreen(SelectTimeDialog.class));
        // Picks January 31, then switches the month to April, which has 30 days, so the day must
        // fall back to 30.
        app.wheel("MonthLoopView", "1" + MyApplication.context.getString(com.dalranix.second.menred.R.string.month));
        app.wheel("DayLoopView", "31" + MyApplication.context.getString(com.dalranix.second.menred.R.string.day));
        app.wheel("MonthLoopView", "4" + MyApplication.context.getString(com.dalranix.second.menred.R.string.month));
        app.click("TextMakeSure");
        assertTrue(app.waitForScreen(CreateTimingActivity.class));
        // The expected text uses the current year, with month and day not zero-padded, as in
        // YEAR-4-30.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + "-4-30", app.text("start_day"));
    }

    @Test
    public void editsATimingToAddADeviceAction() {
        holdProject(1, null);
        schedules(schedule(0, "Morning", "someone"));
        openTimings();
        assertTrue(app.waitFor(() -> app.describe().contains("Morning")));
        inRow("content_recycler_view", 0, null).performClick();
        // settle runs the click's pending work before the wait for the edit screen.
        app.settle();
        assertTrue(app.waitForScreen(EditTimingActivity.class));
        assertEquals("Morning", app.text("schedule_name"));

        app.click("go_to_add_device");
        inRow("recyclerView", 0, null).performClick();
        app.settle();
        assertTrue(app.waitForScreen(TimingFloorListActivity.class));
        // picking nothing in batch mode is refused
        app.click("batch_parent").click("next_step_parent");
        // The refusal shows the pleaseSelectDevice string.
        assertEquals(MyApplication.context.getString(com.dalranix.second.menred.R.string.pleaseSelectDevice), ShadowToast.getTextOfLatestToast());
        ListView floors = (ListView) app.view("ContentListView");
        // The first floor's row is built from the adapter to reach the device list nested inside
        // it.
        ListView devices = (ListView) floors.getAdapter().getView(0, null, floors).findViewById(
                MyApplication.context.getResources().getIdentifier("child_list_view", "id", MyApplication.context.getPackageName()));
        // the refusal keeps batch mode, boxes and header alike: cancel leaves it
        app.click("cancel_parent");
        // With batch mode left, a tap on the curtain opens its settings instead of ticking a box.
        devices.getAdapter().getView(0, null, devices).performClick();
        app.settle();
        assertTrue(app.waitForScreen(CurtainSettingActivity4.class));
        app.click("power_parent");
        assertTrue(app.waitForScreen(TimingSetParameterActivity.class));
        ListView options = (ListView) app.view("parameter_list_view");
        // Picks option 1 of the power parameter list by an item click at position 1, id 1.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        app.click("bottom_make_sure");
        assertTrue(app.waitForScreen(CurtainSettingActivity4.class));
        app.click("bottom_make_sure");
        assertTrue(app.waitForScreen(TimingFloorListActivity.class));
        app.click("relativeLayout_back");
        assertTrue(app.waitForScreen(SceneFunctionListActivity4.class));
        app.click("relativeLayout_back");
        assertTrue(app.waitForScreen(EditTimingActivity.class));

        app.click("add");
        assertTrue(app.waitForScreen(TimingListActivity.class));
        // The saved timing now has exactly one device action, the curtain with devid 7.
        assertTrue(app.waitFor(() -> shown().size() == 1 && shown().get(0).getDevlist().size() == 1));
        assertEquals(7, shown().get(0).getDevlist().get(0).getDevid());
    }

    @Test
    public void aHeatingActionWithNoActionTemperatureSavesNoSetTemperature() {
        // The heating device is added on the rig's host before holdProject, so the project the app
        // holds includes it.
        rig.cloud.addDevice(rig.host, HEATING);
        holdProject(1, null);
        schedules(schedule(0, "Morning", "someone"));
        openTimings();
        assertTrue(app.waitFor(() -> app.describe().contains("Morning")));
        inRow("content_recycler_view", 0, null).performClick();
        app.settle();
        assertTrue(app.waitForScreen(EditTimingActivity.class));

        // tap("Heating") picks the heating category in the add-device list.
        app.click("go_to_add_device").tap("Heating");
        assertTrue(app.waitForScreen(TimingFloorListActivity.class));
        ListView floors = (ListView) app.view("ContentListView");
        ListView devices = (ListView) floors.getAdapter().getView(0, null, floors).findViewById(
                MyApplication.context.getResources().getIdentifier("child_list_view", "id", MyApplication.context.getPackageName()));
        devices.getAdapter().getView(0, null, devices).performClick();
        app.settle();
        assertTrue(app.waitForScreen(HeatingSettingActivity4.class));
        app.click("power_parent");
        assertTrue(app.waitForScreen(TimingSetParameterActivity.class));
        ListView options = (ListView) app.view("parameter_list_view");
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        app.click("bottom_make_sure");
        assertTrue(app.waitForScreen(HeatingSettingActivity4.class));
        app.click("temperature_parent");
        assertTrue(app.waitForScreen(SelectTemperatureDialog.class));
        // Confirming the temperature dialog without moving it leaves the temperature unset, shown
        // as the notSet string.
        app.click("text_make_sure");
        assertTrue(app.waitForScreen(HeatingSettingActivity4.class));
        assertEquals(MyApplication.context.getString(com.dalranix.second.menred.R.string.notSet), app.text("text_temperature"));
        app.click("bottom_make_sure");
        assertTrue(app.waitForScreen(TimingFloorListActivity.class));
        app.click("relativeLayout_back");
        assertTrue(app.waitForScreen(SceneFunctionListActivity4.class));
        app.click("relativeLayout_back");
        assertTrue(app.waitForScreen(EditTimingActivity.class));

        app.click("add");
        assertTrue(app.waitForScreen(TimingListActivity.class));
        assertTrue(app.waitFor(() -> shown().size() == 1 && shown().get(0).getDevlist().size() == 1));
        // No data point of the saved action may have dpid 3, the settemp point; null entries pass.
        for (DownloadScene.PorfileBean.DevlistBean.DplistBean dp : shown().get(0).getDevlist().get(0).getDplist()) {
            assertFalse("no set temperature is saved", dp != null && dp.getDpid() == 3);
        }
    }
}
