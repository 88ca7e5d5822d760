/*
 * Builds one multimedia host, id 31, with its data points and a three-song list. It opens the host
 * from the Hall room's page and drives ActivityMusicDetails and the screens reached from it.
 * Commands are checked as devdpmsg messages for device 31 that home.got finds, each with a dpid
 * and data. Screen state is checked by text and by which selection marks are VISIBLE. openPlayer
 * opens the player in every test, and openZones goes on from it to the zone screen. One test
 * publishes straight to the RabbitMQ broker to change the song point.
 */
package com.dalranix.second.menred.ui.activity.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.dialog.SelectPlaySongDialog;
import com.dalranix.second.menred.dialog.SwitchMusicSourceDialog;

import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A background-music host (type multimedia) from its room's page: the player shows what the
 * gateway plays, play and next go through the gateway, and the song picker lists each source.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class BackgroundMusicTest {
    /**
     * Built once for the class in the static block, then used by every test through openPlayer.
     */
    static final String HOST;

    static {
        // Starting values by dpid: play 702 is 0, mode 709 is 0, source 708 is 0, effect 710 is 3,
        // zone1 721 is 1, zone2 723 is 0, and song 713 is the text "Morning". The tests check the
        // values sent against these.
        String d = DeviceHome.device(31, "Hall Music", "multimedia", 700,
                "{\"dpid\":701,\"name\":\"screen\",\"data\":1},{\"dpid\":702,\"name\":\"play\",\"data\":0},"
                        + "{\"dpid\":703,\"name\":\"switch\",\"data\":0},{\"dpid\":705,\"name\":\"progress\",\"data\":0},"
                        + "{\"dpid\":706,\"name\":\"volume\",\"data\":8},{\"dpid\":709,\"name\":\"mode\",\"data\":0},"
                        + "{\"dpid\":708,\"name\":\"source\",\"data\":0},{\"dpid\":710,\"name\":\"effect\",\"data\":3},"
                        + "{\"dpid\":720,\"name\":\"zone1volume\",\"data\":30},{\"dpid\":721,\"name\":\"zone1\",\"data\":1},"
                        + "{\"dpid\":722,\"name\":\"zone2volume\",\"data\":0},{\"dpid\":723,\"name\":\"zone2\",\"data\":0},"
                        + "{\"dpid\":713,\"name\":\"song\",\"data\":\"Morning\"}");
        // Drops the last character of the device JSON, which must be its closing brace, then adds
        // a songs array and closes the object again; the two songs with res 1 are the pair the
        // picker test finds together.
        HOST = d.substring(0, d.length() - 1) + ",\"songs\":["
                + "{\"name\":\"Morning\",\"singer\":\"Ann\",\"time\":200,\"res\":1},"
                + "{\"name\":\"Evening\",\"singer\":\"Bo\",\"time\":180,\"res\":1},"
                + "{\"name\":\"Rain\",\"singer\":\"Cy\",\"time\":150,\"res\":3}]}";
    }

    private final DeviceHome home = new DeviceHome();

    @After
    public void tearDown() {
        home.close();
    }

    private void openPlayer() throws Exception {
        // The home is opened first; the room page is then started from the current screen with the
        // floor and room inner ids, and the host's row is clicked there.
        home.room("Hall", HOST).open();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceHome.screen("ui.activity.roomdetalis.RoomDetailsActivity"));
        // Passes the inner id of the entry at index 1 of the project's floors array; the room's
        // inner id comes from home.rooms.
        intent.putExtra("FloorInnerID", home.cloud.getProjectJson(home.project).getAsJsonArray("floors").get(1).getAsJsonObject().get("innerid").getAsString());
        intent.putExtra("RoomInnerID", home.rooms.get("Hall"));
        intent.putExtra("DeviceType", "multimedia");
        home.app.current().startActivity(intent);
        home.app.settle();
        // The search runs from the window's root, so the host's name is found wherever the room
        // page lists it.
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(root(), "Hall Music") != null));
        // row climbs to the list item, so the click lands on the row and not on its name text.
        row(DeviceHome.textView(root(), "Hall Music")).performClick();
        assertTrue(home.app.waitForScreen(ActivityMusicDetails.class));
    }

    private View root() {
        return home.app.current().getWindow().getDecorView();
    }

    /** The list row that holds v. */
    private static View row(View v) {
        // Climbs up until the parent is an AdapterView or a RecyclerView, and returns the child of
        // that list; v must sit inside one of these lists.
        while (!(v.getParent() instanceof AdapterView) && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void playerShowsTheHostsSongAndNextPlaysTheFollowingOne() throws Exception {
        openPlayer();
        // The song name and singer come from the host's song point and its song list.
        assertTrue(home.app.waitFor(() -> "Morning".equals(home.app.text("text_song_name"))));
        assertEquals("Ann", home.app.text("text_singer"));

        home.app.click("image_play_pause");
        // From the host's play value of 0, a tap sends dpid 702 with data 1.
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":31", "\"dpid\":702", "\"data\":1")));

        // Next shows Evening, the song after Morning in the host's list.
        home.app.click("image_xia_yi_shou");
        assertTrue(home.app.waitFor(() -> "Evening".equals(home.app.text("text_song_name"))));
        assertEquals("Bo", home.app.text("text_singer"));
    }

    @Test
    public void songPickerRefusesAnEmptySourceAndListsAFullOne() throws Exception {
        openPlayer();
        home.app.click("image_music_playlist");
        assertTrue(home.app.waitForScreen(SelectPlaySongDialog.class));
        // The count texts are compared exactly as the dialog writes them; one source counts the
        // two songs and the other counts none.
        assertTrue(home.app.waitFor(() -> "2首".equals(home.app.text("text_nei_cun_count"))));
        assertEquals("0首", home.app.text("text_sd_count"));

        home.app.click("view_playing_plist_item3");
        // This toast is compared exactly as the app writes it when a source has no songs.
        assertEquals("此分类没有音乐", ShadowToast.getTextOfLatestToast());

        home.app.click("view_playing_plist_item2");
        assertTrue(home.app.waitForScreen(ActivityMusicPlist.class));
        ListView list = (ListView) home.app.view("listView");
        assertTrue(home.app.waitFor(() -> list.getAdapter() != null));
        assertEquals(2, list.getAdapter().getCount());
        // The adapter's items are the song names, and position 1 is Evening, the second of the two
        // songs.
        assertEquals("Evening", list.getAdapter().getItem(1));
    }

    private boolean shown(String idName) {
        // True only for VISIBLE, so both INVISIBLE and GONE count as not shown.
        return home.app.view(idName).getVisibility() == View.VISIBLE;
    }

    /** The effect screen marks the host's effect; a picked effect goes to the host and is marked the next time. */
    @Test
    public void effectScreenMarksTheHostsEffectAndSetsAnother() throws Exception {
        openPlayer();
        home.app.click("view_yin_xiao_mo_shi");
        assertTrue(home.app.waitForScreen(ActivityYinXiaoMoShi.class));
        // The host's effect 3 marks image_seleted4, which is one above the value.
        assertTrue(home.app.waitFor(() -> shown("image_seleted4") && !shown("image_seleted1")));

        home.app.click("view2");
        // view2 sends effect 1, and on the next visit image_seleted2 is marked, which again is one
        // above the value sent.
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":31", "\"dpid\":710", "\"data\":1")));
        home.app.click("view_back");
        assertTrue(home.app.waitForScreen(ActivityMusicDetails.class));
        home.app.click("view_yin_xiao_mo_shi");
        assertTrue(home.app.waitForScreen(ActivityYinXiaoMoShi.class));
        assertTrue(home.app.waitFor(() -> shown("image_seleted2") && !shown("image_seleted4")));
    }

    /** From the source dialog: a source picked on the source screen goes to the host, and the mark follows the host's answer. */
    @Test
    public void sourceScreenSendsThePickedSourceAndMarksIt() throws Exception {
        openPlayer();
        home.app.click("view_qie_huan_yin_yuan");
        assertTrue(home.app.waitForScreen(SwitchMusicSourceDialog.class));
        home.app.click("view_yin_yuan_qie_huan");
        assertTrue(home.app.waitForScreen(ActivityYinYuanQieHuan.class));

        home.app.click("view2");
        // view2 here sends source 2 and marks image_seleted2, so on this screen the mark number
        // equals the value.
        assertTrue(home.app.waitFor(() -> shown("image_seleted2") && !shown("image_seleted0") && !shown("image_seleted1")));
        assertTrue(home.got("devdpmsg", "\"devid\":31", "\"dpid\":708", "\"data\":2"));
    }

    /** From the player, through the source dialog, the zone screen. */
    private void openZones() throws Exception {
        openPlayer();
        home.app.click("view_qie_huan_yin_yuan");
        assertTrue(home.app.waitForScreen(SwitchMusicSourceDialog.class));
        home.app.click("view_fen_qu_kong_zhi");
        assertTrue(home.app.waitForScreen(ActivityFenQuKongZhi.class));
    }

    /** From the source dialog: the zone screen shows each zone's state, and a closed zone opens when tapped. */
    @Test
    public void zoneScreenShowsEachZoneAndOpensAClosedOne() throws Exception {
        openZones();
        String open = RuntimeEnvironment.getApplication().getString(com.dalranix.second.menred.R.string.open2);
        String closed = RuntimeEnvironment.getApplication().getString(com.dalranix.second.menred.R.string.close2);
        // zone1 is 1 and zone2 is 0 on the host, so text1 reads open and text2 reads closed.
        assertTrue(home.app.waitFor(() -> open.equals(home.app.text("text1")) && closed.equals(home.app.text("text2"))));

        home.app.click("text2");
        // Tapping the closed zone turns its label to open and sends dpid 723 with data 1.
        assertTrue(home.app.waitFor(() -> open.equals(home.app.text("text2"))));
        assertTrue(home.got("devdpmsg", "\"devid\":31", "\"dpid\":723", "\"data\":1"));
    }

    /** The host's song-name point (text) changing while the zone screen shows, as another phone plays a song, leaves the screen working. */
    @Test
    public void zoneScreenKeepsWorkingWhenTheSongNameChanges() throws Exception {
        openZones();
        String open = RuntimeEnvironment.getApplication().getString(com.dalranix.second.menred.R.string.open2);
        assertTrue(home.app.waitFor(() -> open.equals(home.app.text("text1"))));

        // Publishes through its own connection to the broker's amq.topic exchange, so the app
        // receives the change as it would from another client.
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(Constants.MQ_HOST);
        factory.setPort(Constants.MQ_PORT);
        Connection connection = factory.newConnection();
        // The value for point 713 is a text, while the other points this screen shows carry
        // numbers.
        connection.createChannel().basicPublish("amq.topic", "app.13900000002." + home.host, null,
                "{\"devdpmsg\":{\"devid\":31,\"dpid\":713,\"data\":\"Rain\"}}".getBytes(StandardCharsets.UTF_8));
        connection.close();
        // A dpchange for 713 carrying Rain shows the change arrived before the zone tap is tried
        // again.
        assertTrue(home.app.waitFor(() -> home.got("dpchange", "\"dpid\":713", "Rain")));
        home.app.click("text2");
        assertTrue(home.app.waitFor(() -> open.equals(home.app.text("text2"))));
    }

    /** A play-mode tap shows the new mode for a second, then its popup closes and play still works. */
    @Test
    public void playModePopupClosesAndPlayStillWorks() throws Exception {
        openPlayer();
        assertTrue(home.app.waitFor(() -> "Morning".equals(home.app.text("text_song_name"))));

        // Tapping the single-cycle button sends mode 709 with data 1.
        home.app.click("image_single_cycle");
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":31", "\"dpid\":709", "\"data\":1")));
        // The popup is taken from Robolectric's record of the latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        // 1100 ms is just past the one second the popup stays up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(home.app.waitFor(() -> !popup.isShowing()));

        home.app.click("image_play_pause");
        // Play still sends dpid 702 with data 1 after the popup has closed.
        assertTrue(home.app.waitFor(() -> home.got("devdpmsg", "\"devid\":31", "\"dpid\":702", "\"data\":1")));
    }
}
