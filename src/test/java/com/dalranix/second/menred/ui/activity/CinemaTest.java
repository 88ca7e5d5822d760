/*
 * Drives cinema controller 61, with scene, videosrc and keyval points, through its screens and
 * checks what reaches the gateway. Each test seeds a Theatre room holding the device and opens the
 * controller screen, either through openMovie or by tapping the device on the room page. It then
 * clicks or holds a control and polls until a devdpmsg with the expected devid, dpid and data has
 * been received. The DeviceHome fixture is closed after each test.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalranix.second.menred.DeviceHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A cinema controller from its room's page: the movie entry opens the cinema screen, whose
 * scene button sends the movie scene to the device through the gateway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CinemaTest {
    private final DeviceHome home = new DeviceHome();

    @After
    public void tearDown() {
        home.close();
    }

    @Test
    public void movieEntryOpensTheCinemaAndItsSceneButtonSendsTheMovieScene() throws Exception {
        openMovie(0);
        home.app.click("image_more_parent");
        // dpid 1 is the scene point, seeded as 0, so the button must set it to 1.
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":61", "\"dpid\":1", "\"data\":1")));
    }

    @Test
    public void aMovieKeyPressReachesTheGatewayAsTheKeyValue() throws Exception {
        openMovie(0);
        home.app.click("ok_parent");
        // With video source 0 the ok key reaches keyval, dpid 3, unchanged as 8.
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":61", "\"dpid\":3", "\"data\":8")));
    }

    /** With video source 12 a movie key is moved into that source's block of 30; the amplifier's keys are not. */
    @Test
    public void movieKeysFollowTheVideoSourceButVolumeKeysDoNot() throws Exception {
        openMovie(12);
        home.app.click("ok_parent");
        home.app.click("jing_yin_parent");
        // Here the ok key arrives as 68, not the 8 sent with source 0, and the jing_yin key
        // arrives as 141. The two are awaited separately, so their order of arrival is not
        // checked.
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"dpid\":3", "\"data\":68")));
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"dpid\":3", "\"data\":141")));
    }

    /** Holding the karaoke pad's "Music up" from the room's page keeps sending its key until the finger lifts. */
    @Test
    public void holdingAKaraokeVolumeKeyRepeatsItsKey() throws Exception {
        home.room("Theatre", DeviceHome.device(61, "Cinema", "cinema", 900,
                "{\"dpid\":1,\"name\":\"scene\",\"data\":0},{\"dpid\":2,\"name\":\"videosrc\",\"data\":0},{\"dpid\":3,\"name\":\"keyval\",\"data\":0}")).open();
        home.app.tap("Cinema");
        home.app.click("k_ge_parent");
        assertTrue(home.app.waitForScreen(YingYinZhongKongDetailsActivity.class));
        View key = home.app.shown("yin_yue_jia_parent");
        long down = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent here, so the key stays held while the wait below runs.
        key.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // At least two messages with key 212 are required, which shows the key repeats instead of
        // firing once.
        assertTrue(home.app.waitFor(() -> home.received.stream().filter(m -> m.contains("devdpmsg") && m.contains("\"data\":212")).count() >= 2));
        key.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private void openMovie(int videosrc) throws Exception {
        home.room("Theatre", DeviceHome.device(61, "Cinema", "cinema", 900,
                "{\"dpid\":1,\"name\":\"scene\",\"data\":0},{\"dpid\":2,\"name\":\"videosrc\",\"data\":" + videosrc + "},{\"dpid\":3,\"name\":\"keyval\",\"data\":0}")).open();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceHome.screen("ui.activity.roomdetalis.RoomDetailsActivity"));
        // Takes the inner ID of the project's second floor (index 1); with fewer floors, get(1)
        // throws.
        intent.putExtra("FloorInnerID", home.cloud.getProjectJson(home.project).getAsJsonArray("floors").get(1).getAsJsonObject().get("innerid").getAsString());
        intent.putExtra("RoomInnerID", home.rooms.get("Theatre"));
        intent.putExtra("DeviceType", "cinema");
        home.app.current().startActivity(intent);
        home.app.settle();
        // Waits until a view showing "Cinema" is on screen, so the room page has listed the device
        // before the movie entry is clicked.
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(home.app.current().getWindow().getDecorView(), "Cinema") != null));

        home.app.click("dian_ying_parent");
        assertTrue(home.app.waitForScreen(YingYinZhongKongDetailsActivity.class));
    }
}
