/*
 * Drives the cloud linkage screens end to end under Robolectric, against a CloudServer seeded for
 * each test. setUp registers an account and a project for a random host, then adds the Hall
 * sensor, the Lamp and the Evening scene. signIn writes the session into SPUtils and
 * MyApplication, so every test calls it before openCloudLinkages, and seedLinkage takes the guid
 * it returns as the owner. Tests tap through screens with AppDriver and set LoopView wheels
 * directly. They read results back from view text, toasts, row counts, or what the cloud hands
 * back on a later visit.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.cloudstub.CloudServer;
import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.adapter.LinkageAdapter;
import com.dalranix.second.menred.dialog.LinkageDialog5;
import com.dalranix.second.menred.dialog.LinkageSelectDeviceDPDialog;
import com.dalranix.second.menred.dialog.LinkageThreeDpDialogForIf;
import com.dalranix.second.menred.dialog.SelectTimingStartTimeDialog;
import com.dalranix.second.menred.entity.request.DeleteLinkageRequest;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weigan.loopview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/**
 * Cloud linkages, from the linkage chooser on, against the cloud stand-in: create, edit, switch,
 * delete, what a sub-account sees, and what the editor and the cloud refuse.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkageTest {
    /**
     * Point 3 of device 1, with range 0 to 40 and step 1. It is used both in setUp's device and in
     * seedLinkage's dplistBeanList, so both describe the same point.
     */
    private static final String SENSOR_DP = "{\"dpid\":3,\"name\":\"temp\",\"desc\":\"Temperature\",\"type\":2,\"min\":0,\"max\":40,\"step\":1,\"unit\":\"C\"}";
    /**
     * Point 1 of the Lamp; values 0 and 1 pair by index with the texts off and on.
     */
    private static final String LAMP_DP = "{\"dpid\":1,\"name\":\"power\",\"desc\":\"Power\",\"type\":1,\"text\":\"[\\\"off\\\",\\\"on\\\"]\",\"values\":\"[0,1]\"}";

    /**
     * Each test instance gets its own random host and fresh mobile, so everything setUp adds is
     * keyed to values no other instance uses.
     */
    private final String host = UUID.randomUUID().toString();
    private final String mobile = AccountSteps.newMobile();
    private CloudServer cloud;
    private String projectId;
    private AppDriver app;

    @Before
    public void setUp() {
        cloud = AppDriver.cloud();
        cloud.addAccount(mobile, "pw");
        projectId = cloud.addProject(mobile, "Home", host);
        cloud.addDevice(host, "{\"deviceid\":1,\"name\":\"Hall sensor\",\"type\":\"airsensor\",\"dplist\":[" + SENSOR_DP + "]}");
        cloud.addDevice(host, "{\"deviceid\":2,\"name\":\"Lamp\",\"type\":\"lighting\",\"dplist\":[" + LAMP_DP + "]}");
        // deviceid 9 is what seedLinkage's then_list points at, so the seeded linkage's single
        // action targets this scene.
        cloud.addScene(host, "{\"deviceid\":9,\"name\":\"Evening\",\"dpid\":1,\"data\":5}");
        app = new AppDriver();
    }

    /** Signs in as an account of the project at the given level (3: sub-account) and picks the project. */
    private String signIn(int level, String permission) {
        // One fresh guid is stored as both the user's guid and the account inner id, and it is
        // returned for use as a linkage owner. Each call makes a new one, so linkages seeded with
        // an earlier guid no longer match the current session.
        String guid = UUID.randomUUID().toString();
        SPUtils.setUserName(MyApplication.context, mobile);
        SPUtils.setMyGuid(MyApplication.context, guid);
        SPUtils.setAccountInnerId(MyApplication.context, guid);
        SPUtils.setProjectId(MyApplication.context, projectId);
        SPUtils.setHostGuid(MyApplication.context, host);
        // The project comes from the cloud's own JSON with only level and permission overwritten.
        // Passing a null permission stores a JSON null.
        JsonObject json = cloud.getProjectJson(projectId);
        json.addProperty("customer_level", level);
        json.addProperty("customer_permission", permission);
        MyApplication.getInstances().setProject(new Gson().fromJson(json, ProjectListResponse.Project.class));
        return guid;
    }

    /** A linkage as the cloud keeps it: "Hall sensor temperature > 30 starts the Evening scene". */
    private void seedLinkage(String name, String owner, int off) {
        // off 0 is what the list later shows as Enabled. The one trigger compares point 3 of
        // device 1 with 30, and the one action sends data 5 to deviceid 9.
        cloud.addLinkage(host, "{\"name\":\"" + name + "\",\"owner\":\"" + owner + "\",\"off\":" + off + ","
                + "\"if_list\":[{\"typeid\":2,\"deviceid\":1,\"dpid\":3,\"operator\":\">\",\"data\":30,\"name\":\"Hall sensor\","
                + "\"dp_desc\":\"Temperature\",\"dp_type\":2,\"dp_unit\":\"C\",\"dplistBeanList\":[" + SENSOR_DP + "]}],"
                + "\"where_list\":[],\"then_list\":[{\"typeid\":3,\"deviceid\":9,\"dpid\":1,\"data\":5,\"name\":\"Evening\"}]}");
    }

    private void openCloudLinkages() {
        // Fails the test unless tapping the cloud entry on a freshly started LinkageSelectActivity
        // brings up LinkageActivity.
        app.start(LinkageSelectActivity.class).click("cloud_linkage_ll");
        assertTrue(app.waitForScreen(LinkageActivity.class));
    }

    /** Clicks the row of a list (or the view with childId in it) as a finger on it would. */
    private void clickRow(String listId, int row, String childId) {
        ListView list = (ListView) app.view(listId);
        // Waits until the adapter holds at least row+1 items, so row is a valid position before
        // getView is asked for it.
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row));
        // A null convertView makes getView build a new row that is not attached to the list.
        // performClick then fires only listeners the adapter set on that view or its child; an
        // item listener on the ListView itself is never called this way.
        View item = list.getAdapter().getView(row, null, list);
        (childId == null ? item : item.findViewById(id(childId))).performClick();
        app.settle();
    }

    private void clickInRow(String recyclerId, int row, String childId) {
        RecyclerView rv = (RecyclerView) app.view(recyclerId);
        assertTrue(app.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > row));
        // The list is measured 1080 px wide and at most 8000 px tall, then laid out by hand,
        // because findViewHolderForAdapterPosition returns null for a position with no bound
        // holder. A row lying beyond 8000 px would still give null and throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id(childId)).performClick();
        app.settle();
    }

    private static int id(String name) {
        // getIdentifier returns 0 for an unknown name; findViewById then gives null and the click
        // throws NullPointerException.
        return MyApplication.context.getResources().getIdentifier(name, "id", MyApplication.context.getPackageName());
    }

    private int rows(String recyclerId) {
        // Reads the count at once with no waiting, so callers wrap it in waitFor when the rows
        // come from the cloud.
        return ((RecyclerView) app.view(recyclerId)).getAdapter().getItemCount();
    }

    @Test
    public void createsALinkageWithATriggerAConditionAndEveryKindOfAction() {
        // Level 1 with a null permission; only level 3 is used for a sub-account.
        signIn(1, null);
        openCloudLinkages();
        app.click("add_linkage");
        assertTrue(app.waitForScreen(ActivityLinkageAddAndEdit.class));
        app.click("textLinkageName");
        assertTrue(app.waitForScreen(LinkageDialog5.class));
        // The spaces around the typed name are expected to be trimmed away in textLinkageName.
        app.type("et_msg", "  Warm hall ").click("text_make_sure");
        assertTrue(app.waitForScreen(ActivityLinkageAddAndEdit.class));
        assertEquals("Warm hall", app.text("textLinkageName"));

        // trigger: the hall sensor's temperature, set to "more than 25" on its dialog
        app.click("linearLayout_add_condition");
        // childId null clicks the whole of device row 0.
        clickRow("listview_all_device", 0, null);
        app.click("text_add");
        clickInRow("recyclerView_conditions", 0, "view_value");
        assertTrue(app.waitForScreen(LinkageThreeDpDialogForIf.class));
        ((LoopView) app.view("DayLoopView")).setCurrentPosition(25);
        // LinkageThreeDpDialogForIf with DayLoopView at position 25 is expected to read back as
        // More Than with 25.0.
        app.click("TextMakeSure");
        assertTrue(app.waitForScreen(ActivityLinkageAddAndEdit.class));
        assertTrue(app.describe().contains("More Than"));
        assertTrue(app.describe().contains("25.0"));

        // condition: a time window, from 07:30
        app.click("linearLayout_add_where");
        assertTrue(app.waitForScreen(LinkageWhereActivity.class));
        // view_time chooses the time kind of condition before text_add confirms it.
        app.click("view_time").click("text_add");
        clickInRow("recyclerView_wheres", 0, "start_time_ll");
        assertTrue(app.waitForScreen(SelectTimingStartTimeDialog.class));
        ((LoopView) app.view("MonthLoopView")).setCurrentPosition(7);
        ((LoopView) app.view("DayLoopView")).setCurrentPosition(30);
        // MonthLoopView at position 7 and DayLoopView at 30 are expected to show as 07:30 in
        // text_start_time.
        app.click("TextMakeSure");
        assertTrue(app.waitForScreen(ActivityLinkageAddAndEdit.class));
        assertEquals("07:30", ((android.widget.TextView) ((RecyclerView) app.view("recyclerView_wheres"))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(id("text_start_time"))).getText().toString());

        // actions: app push, speaker broadcast, the lamp, the Evening scene
        app.click("linearLayout_add_action");
        // Rows 0 and 1 are ticked through their view_image_selected child; then device row 1 and
        // scenario row 0 are picked, which makes the four action rows counted below.
        clickRow("listview_system_message", 0, "view_image_selected");
        clickRow("listview_system_message", 1, "view_image_selected");
        clickRow("listview_all_device", 1, null);
        clickRow("listview_all_scenario", 0, null);
        app.click("text_add");
        assertEquals(4, rows("recyclerView_actions"));
        clickInRow("recyclerView_actions", 1, "view_value");
        // view_value on action row 1 opens RuoQiSettingActivity, where the typed message becomes
        // that action's text.
        assertTrue(app.waitForScreen(RuoQiSettingActivity.class));
        app.type("message", "Hall is warm").click("text_add");
        clickInRow("recyclerView_actions", 2, "view_value");
        assertTrue(app.waitForScreen(LinkageSelectDeviceDPDialog.class));
        ((LoopView) app.view("secondLoopView")).setCurrentPosition(1);
        ((LoopView) app.view("thirdLoopView")).setCurrentPosition(5);
        // secondLoopView at 1 and thirdLoopView at 5 are expected to give the delay shown as Time
        // Delay5s.
        app.click("text_make_sure");
        assertTrue(app.waitForScreen(ActivityLinkageAddAndEdit.class));
        assertTrue(app.describe().contains("Hall is warm"));
        assertTrue(app.describe().contains("Time Delay5s"));

        app.click("text_add");
        assertTrue(app.waitForScreen(LinkageActivity.class));
        // The toast is read right after the screen change, so it must come from this save.
        assertEquals("Create Linkage Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(app.waitFor(() -> app.describe().contains("Warm hall")));

        // what the cloud kept comes back in the editor
        clickInRow("linkage_recycler_view", 0, "text_linkage_name");
        ((RecyclerView) app.view("linkage_recycler_view")).findViewHolderForAdapterPosition(0).itemView.performClick();
        app.settle();
        // The wait covers both the editor becoming current and all four actions arriving from the
        // cloud.
        assertTrue(app.waitFor(() -> app.current() instanceof ActivityLinkageAddAndEdit && rows("recyclerView_actions") == 4));
        String shown = app.describe();
        // A trigger row reads as the point's desc, a dash, and the device name.
        assertTrue(shown, shown.contains("Temperature-Hall sensor") && shown.contains("Hall is warm") && shown.contains("Evening"));
        assertEquals(1, rows("recyclerView_wheres"));
    }

    @Test
    public void aNumericDeviceActionOffersEveryStep() {
        signIn(1, null);
        openCloudLinkages();
        app.click("add_linkage");
        assertTrue(app.waitForScreen(ActivityLinkageAddAndEdit.class));
        app.click("linearLayout_add_action");
        // Device row 0 is added as an action here, not as a trigger.
        clickRow("listview_all_device", 0, null);
        app.click("text_add");
        assertTrue(app.waitForScreen(ActivityLinkageAddAndEdit.class));
        clickInRow("recyclerView_actions", 0, "view_value");
        assertTrue(app.waitForScreen(LinkageSelectDeviceDPDialog.class));
        ((LoopView) app.view("secondLoopView")).setCurrentPosition(3);
        // Position 3 of secondLoopView is expected to read 3C: the value followed by the sensor
        // point's unit C.
        app.click("text_make_sure");
        assertTrue(app.waitForScreen(ActivityLinkageAddAndEdit.class));
        assertEquals("3C", ((android.widget.TextView) ((RecyclerView) app.view("recyclerView_actions"))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(id("text_value"))).getText().toString());
    }

    @Test
    public void editsALinkageTheCloudKeeps() {
        String me = signIn(1, null);
        // The owner is the signed-in guid, so the linkage belongs to this account.
        seedLinkage("Hot", me, 0);
        openCloudLinkages();
        assertTrue(app.waitFor(() -> app.describe().contains("Hot")));
        ((RecyclerView) app.view("linkage_recycler_view")).findViewHolderForAdapterPosition(0).itemView.performClick();
        app.settle();
        // The conditions fill in from the cloud, so their count is waited for instead of read at
        // once.
        assertTrue(app.waitFor(() -> rows("recyclerView_conditions") == 1));
        assertTrue(app.describe().contains("More Than"));

        clickInRow("recyclerView_conditions", 0, "view_value");
        assertTrue(app.waitForScreen(LinkageThreeDpDialogForIf.class));
        ((LoopView) app.view("MonthLoopView")).setCurrentPosition(1);
        ((LoopView) app.view("DayLoopView")).setCurrentPosition(10);
        // MonthLoopView at 1 and DayLoopView at 10 are expected to come back from the cloud as
        // Less Than and 10.0, replacing More Than 30.
        app.click("TextMakeSure");
        assertTrue(app.waitForScreen(ActivityLinkageAddAndEdit.class));
        app.click("textLinkageName");
        assertTrue(app.waitForScreen(LinkageDialog5.class));
        app.type("et_msg", "Cool").click("text_make_sure");
        assertTrue(app.waitForScreen(ActivityLinkageAddAndEdit.class));
        app.click("text_add");
        assertTrue(app.waitForScreen(LinkageActivity.class));
        // Saving an existing linkage gives the Update text, where a new one gives Create Linkage
        // Successful.
        assertEquals("Update Linkage Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(app.waitFor(() -> app.describe().contains("Cool")));

        ((RecyclerView) app.view("linkage_recycler_view")).findViewHolderForAdapterPosition(0).itemView.performClick();
        app.settle();
        assertTrue(app.waitFor(() -> rows("recyclerView_conditions") == 1));
        assertTrue(app.describe().contains("Less Than"));
        assertTrue(app.describe().contains("10.0"));
    }

    @Test
    public void switchesALinkageOffAndOnAndDeletesIt() {
        String me = signIn(1, null);
        seedLinkage("Hot", me, 0);
        openCloudLinkages();
        // seedLinkage passed off 0, which the list shows as Enabled.
        assertTrue(app.waitFor(() -> app.describe().contains("Enabled")));
        clickInRow("linkage_recycler_view", 0, "text_linkage_off_on");
        assertTrue(app.waitFor(() -> app.describe().contains("Disabled")));

        // the cloud keeps the switch: a fresh list shows it off, and it switches back on
        app.click("relativeLayout_back");
        openCloudLinkages();
        assertTrue(app.waitFor(() -> app.describe().contains("Disabled")));
        clickInRow("linkage_recycler_view", 0, "text_linkage_off_on");
        assertTrue(app.waitFor(() -> app.describe().contains("Enabled")));

        // item_right deletes the row. The emptied count is waited for, while the reopened list is
        // checked after settle, because an absence cannot be waited for.
        clickInRow("linkage_recycler_view", 0, "item_right");
        assertTrue(app.waitFor(() -> rows("linkage_recycler_view") == 0));
        app.click("relativeLayout_back");
        openCloudLinkages();
        app.settle();
        assertFalse(app.describe().contains("Hot"));
    }

    @Test
    public void theListEmptiesWhenItsLastLinkageWasDeletedOnAnotherPhone() throws Exception {
        String me = signIn(1, null);
        seedLinkage("Hot", me, 0);
        openCloudLinkages();
        assertTrue(app.waitFor(() -> app.describe().contains("Hot")));
        RecyclerView list = (RecyclerView) app.view("linkage_recycler_view");
        // The innerid comes from the adapter's data, so the direct delete below names the same
        // linkage the editor has open.
        String innerid = ((LinkageAdapter) list.getAdapter()).getData().get(0).getInnerid();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.settle();
        assertTrue(app.waitForScreen(ActivityLinkageAddAndEdit.class));

        // meanwhile another phone of the account deletes it
        assertEquals(0, MyApplication.mibeeAPI.DeleteLinkage(new DeleteLinkageRequest(innerid),
                SPUtils.getToken(MyApplication.context)).execute().body().getErrcode());
        // The delete above runs synchronously with the stored token, outside the screens, and must
        // return errcode 0. Going back must then show view_no_linkage and no Hot.
        app.click("goback");
        assertTrue(app.waitForScreen(LinkageActivity.class));
        assertTrue(app.waitFor(() -> app.view("view_no_linkage").getVisibility() == View.VISIBLE));
        assertFalse(app.describe().contains("Hot"));
    }

    @Test
    public void aSubAccountSeesOnlyItsOwnLinkagesUnlessTheyAreShared() {
        // Seeded before signIn with an owner other than any signed-in guid, so it is another
        // account's linkage.
        seedLinkage("Main's", "main-account", 0);
        // Level 3 with sharelinkage 0: only Mine, owned by this guid, is expected in the list.
        String me = signIn(3, "{\"sharelinkage\":0}");
        seedLinkage("Mine", me, 0);
        openCloudLinkages();
        assertTrue(app.waitFor(() -> app.describe().contains("Mine")));
        assertFalse(app.describe().contains("Main's"));

        app.click("relativeLayout_back");
        // A new signIn with sharelinkage 1; Main's must now appear.
        signIn(3, "{\"sharelinkage\":1}");
        openCloudLinkages();
        assertTrue(app.waitFor(() -> app.describe().contains("Main's")));
    }

    @Test
    public void keepsOneTriggerAndOneActionAndTheCloudRefusesALinkageWithoutName() {
        String me = signIn(1, null);
        seedLinkage("Hot", me, 0);
        openCloudLinkages();
        assertTrue(app.waitFor(() -> app.describe().contains("Hot")));
        ((RecyclerView) app.view("linkage_recycler_view")).findViewHolderForAdapterPosition(0).itemView.performClick();
        app.settle();
        assertTrue(app.waitFor(() -> rows("recyclerView_actions") == 1));
        // Deleting the only action is refused with a toast. Deleting the only trigger on the next
        // line also leaves both counts at 1.
        clickInRow("recyclerView_actions", 0, "item_right");
        assertEquals("Keep Least One Linkage Action", ShadowToast.getTextOfLatestToast());
        clickInRow("recyclerView_conditions", 0, "item_right");
        assertEquals(1, rows("recyclerView_actions"));
        assertEquals(1, rows("recyclerView_conditions"));

        // A new LinkageSelectActivity opens on top. The new linkage gets device row 1 as trigger
        // and the Evening scene as action, but no name.
        openCloudLinkages();
        app.click("add_linkage");
        assertTrue(app.waitForScreen(ActivityLinkageAddAndEdit.class));
        app.click("linearLayout_add_condition");
        clickRow("listview_all_device", 1, null);
        app.click("text_add");
        assertTrue(app.waitForScreen(ActivityLinkageAddAndEdit.class));
        app.click("linearLayout_add_action");
        clickRow("listview_all_scenario", 0, null);
        app.click("text_add");
        assertTrue(app.waitForScreen(ActivityLinkageAddAndEdit.class));
        // With no name the save leaves the editor current and shows the refusal toast.
        app.click("text_add");
        assertTrue(app.current() instanceof ActivityLinkageAddAndEdit);
        assertEquals("a linkage needs a name, a trigger and an action", ShadowToast.getTextOfLatestToast());
    }
}
