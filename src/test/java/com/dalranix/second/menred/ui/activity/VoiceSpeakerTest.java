/*
 * Builds a home whose single room holds a speaker and a lamp, plus one scene named Movie, then
 * opens the first speaker of XiaoKeListActivity onto XiaoKeConfigActivity before each test.
 * pickFirstRow goes through a picker's custom option, clicks the first row of its list and backs
 * out, so each picker ends with one entry chosen. The main test picks a room and a scene, submits,
 * and opens the speaker again to see both counts shown. The other test submits with nothing picked
 * and expects a refusal that keeps the page open.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.add.device.SelectRoomForShengBiKeActivity;
import com.dalranix.second.menred.add.device.SelectSceneForShengBiKeActivity;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.util.ProjectUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A voice speaker's configuration, as the speaker list opens it: the rooms whose devices and the
 * scenes it may work, kept by the gateway (setaisdevlist, setaisscenelist) and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSpeakerTest {
    private final DeviceHome home = new DeviceHome();

    @Before
    public void setUp() throws Exception {
        // The room "Living" is the only room, so the room picker's first row is that room; the
        // last argument of device lists the lamp's one data point as dpid, name and data.
        home.room("Living",
                DeviceHome.device(5, "Speaker", "multimedia", 702, ""),
                DeviceHome.device(6, "Lamp", "lighting", 1, "{\"dpid\":1,\"name\":\"power\",\"data\":0}")).open();
        // The scene text is set on the cloud for this host, and the project is reloaded from the
        // cloud's JSON. The wait then holds until the application's project carries scene text, so
        // the scene picker has a row to show.
        home.cloud.setSceneText(home.host, "{\"ver\":1,\"resver\":0,\"porfile\":[{\"sceneid\":3,\"scenename\":\"Movie\"}]}");
        ProjectUtils.mSetProject(new Gson().fromJson(home.cloud.getProjectJson(home.project), ProjectListResponse.Project.class));
        home.app.waitFor(() -> MyApplication.getInstances().getProject().getScenetext() != null);
        home.app.start(XiaoKeListActivity.class);
        ((RecyclerView) home.app.view("sheng_bi_ke_list")).getChildAt(0).performClick();
        assertTrue(home.app.waitForScreen(XiaoKeConfigActivity.class));
    }

    @After
    public void tearDown() {
        home.close();
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Clicks the picker and its "custom" option, then waits until the current screen is an
     * instance of the given class before using its recyclerView.
     */
    private void pickFirstRow(String picker, Class<?> screen) {
        home.app.click(picker).click("custom");
        assertTrue(home.app.waitFor(() -> screen.isInstance(home.app.current())));
        RecyclerView list = (RecyclerView) home.app.view("recyclerView");
        list.getChildAt(0).performClick();
        // settle is called before going back, so the row click's pending work has run first.
        home.app.settle().click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(XiaoKeConfigActivity.class));
    }

    @Test
    public void roomsAndScenesPickedAreKeptByTheSpeaker() {
        assertEquals(s(R.string.noRoomSelected), home.app.text("select_she_bei"));
        pickFirstRow("select_she_bei", SelectRoomForShengBiKeActivity.class);
        // The label is built from resources with the count between them, here chosen + 1 + room.
        assertEquals(s(R.string.chosen) + 1 + s(R.string.room), home.app.text("select_she_bei"));
        pickFirstRow("select_scene", SelectSceneForShengBiKeActivity.class);
        assertEquals(s(R.string.chosen) + 1 + s(R.string.scene), home.app.text("select_scene"));
        home.app.click("submit");
        assertTrue(home.app.waitForScreen(XiaoKeListActivity.class));
        assertEquals(s(R.string.reconfigureDeviceSuccessful), ShadowToast.getTextOfLatestToast());

        // opened again, the page shows what the speaker keeps
        ((RecyclerView) home.app.view("sheng_bi_ke_list")).getChildAt(0).performClick();
        assertTrue(home.app.waitForScreen(XiaoKeConfigActivity.class));
        // The counts may appear after the page does, so both labels are polled together in one
        // waitFor rather than read once.
        assertTrue(home.app.waitFor(() -> (s(R.string.chosen) + 1 + s(R.string.room)).equals(home.app.text("select_she_bei"))
                && (s(R.string.chosen) + 1 + s(R.string.scene)).equals(home.app.text("select_scene"))));
    }

    @Test
    public void submittingWithNoRoomIsRefused() {
        home.app.click("submit");
        // The refusal is compared as a literal text rather than through a resource id, and the
        // page must still be XiaoKeConfigActivity.
        assertEquals("请选择房间", ShadowToast.getTextOfLatestToast());
        assertTrue(home.app.current() instanceof XiaoKeConfigActivity);
    }
}
