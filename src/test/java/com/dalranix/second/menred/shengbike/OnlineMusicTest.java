/*
 * Starts a speaker server on the broker with five categories and two songs in the music category,
 * opens the speaker from the Study room's page and drives its screens. The path runs through the
 * category list, the category's songs and the playing song's page with its next button and collect
 * heart. The heart tests check the toast texts, the My collection list and the heart icon. One
 * test stops the speaker and reopens the screen to see what stays. DeviceHome provides the
 * account, the rooms and the screen lookups.
 */
package com.dalranix.second.menred.shengbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.ui.activity.CollectSongListActivity;
import com.dalranix.speakerstub.SpeakerServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * An online-music speaker (protocol 702) from its room's page: its categories come over the
 * broker from the speaker, a song picked in a category plays, and next moves on in that list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OnlineMusicTest {
    private final DeviceHome home = new DeviceHome();
    /**
     * Set back to null when a test stops the speaker itself, so tearDown stops it only once.
     */
    private SpeakerServer speaker;

    @After
    public void tearDown() {
        home.close();
        if (speaker != null) {
            speaker.stop();
        }
    }

    private View root() {
        // Searching the decor view covers the whole window of the current screen.
        return home.app.current().getWindow().getDecorView();
    }

    /** The list row that holds v. */
    private static View row(View v) {
        // Climbs until the parent is a list, so the click lands on the row the list listens to
        // rather than on the inner text; the text has to sit inside a list.
        while (!(v.getParent() instanceof AdapterView) && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private void clickRow(String text) {
        // Waits for the text first, because the lists fill from broker replies.
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(root(), text) != null));
        row(DeviceHome.textView(root(), text)).performClick();
        home.app.settle();
    }

    @Test
    public void categoriesComeFromTheSpeakerAndAPickedSongPlays() throws Exception {
        playGreen();
        // Green is the second of the category's two songs, and next from it gives Blue, the first.
        home.app.click("next");
        assertTrue(home.app.waitFor(() -> "Blue".equals(home.app.text("song_name"))));
    }

    /** The heart on the playing song keeps it in the cloud; My collection lists it and plays it on the speaker, the heart full. */
    @Test
    public void aFavouredSongIsListedInMyCollectionAndPlaysFromThere() throws Exception {
        playGreen();
        home.app.click("collect_image_parent");
        // The toast only appears after the cloud has answered, so it is waited for.
        assertTrue(home.app.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.songCollectionSucceeded).equals(ShadowToast.getTextOfLatestToast())));
        // Goes back twice: from the song page to the category's songs, then to the category list
        // where My collection is.
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(ChildFunctionActivity.class));
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(OnlineMusicFunctionActivity2.class));

        clickRow(RuntimeEnvironment.getApplication().getString(R.string.myCollection));
        assertTrue(home.app.waitForScreen(CollectSongListActivity.class));
        clickRow("Green");
        assertTrue(home.app.waitForScreen(MusicDetailsActivity.class));
        assertTrue(home.app.waitFor(() -> "Green".equals(home.app.text("song_name"))));
        ImageView heart = (ImageView) home.app.view("collect_image");
        // The icon is identified by the resource its drawable was created from, read through the
        // drawable's shadow.
        assertTrue(home.app.waitFor(() -> heart.getDrawable() != null
                && shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.shoucang_anxia));
    }

    /** A second tap on the heart takes the song out again, so My collection comes up empty. */
    @Test
    public void aSecondTapOnTheHeartTakesTheSongOutOfMyCollection() throws Exception {
        playGreen();
        home.app.click("collect_image_parent");
        assertTrue(home.app.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.songCollectionSucceeded).equals(ShadowToast.getTextOfLatestToast())));
        // A second tap on the same heart toggles the song back out.
        home.app.click("collect_image_parent");
        assertTrue(home.app.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.songUnfavoredSuccessfully).equals(ShadowToast.getTextOfLatestToast())));
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(ChildFunctionActivity.class));
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(OnlineMusicFunctionActivity2.class));

        clickRow(RuntimeEnvironment.getApplication().getString(R.string.myCollection));
        assertTrue(home.app.waitForScreen(CollectSongListActivity.class));
        // nothing_parent shown and the song list gone mean the cloud lists no favoured song.
        assertEquals(View.VISIBLE, home.app.view("nothing_parent").getVisibility());
        assertEquals(View.GONE, home.app.view("mEglSongRecyclerView").getVisibility());
    }

    /** Opened again while the speaker is off, the screen keeps My collection beside the categories it kept. */
    @Test
    public void myCollectionStaysWhenTheScreenOpensAgain() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        openSpeaker();
        // The first visit happens while the speaker is running, so the categories arrive and can
        // be kept.
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(root(), c.getString(R.string.music2)) != null));
        home.app.click("relativeLayout_back");
        // Stopped and set to null, so the reopened screen has no live speaker and tearDown skips
        // it.
        speaker.stop();
        speaker = null;

        // Back on the room page, the speaker's row opens the screen again.
        clickRow("Speaker");
        assertTrue(home.app.waitForScreen(OnlineMusicFunctionActivity2.class));
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(root(), c.getString(R.string.music2)) != null));
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(root(), c.getString(R.string.myCollection)) != null));
    }

    /** Opens the speaker from its room and plays Green (by Bo) from the music category. */
    private void playGreen() throws Exception {
        openSpeaker();
        Context c = RuntimeEnvironment.getApplication();
        clickRow(c.getString(R.string.music2));
        assertTrue(home.app.waitForScreen(ChildFunctionActivity.class));
        clickRow("Green");
        assertTrue(home.app.waitForScreen(MusicDetailsActivity.class));
        assertTrue(home.app.waitFor(() -> "Green".equals(home.app.text("song_name"))));
        assertEquals("Bo", home.app.text("singer_name"));
    }

    /** Opens the speaker, with its five categories and two songs, from its room. */
    private void openSpeaker() throws Exception {
        String d = DeviceHome.device(41, "Speaker", "multimedia", 702, "{\"dpid\":701,\"name\":\"screen\",\"data\":0}");
        // a serial of its own: other runs on the same broker keep speakers of their own
        String serial = "SPK" + System.nanoTime();
        // Cutting the closing brace lets the sn field be appended inside the device object before
        // it is closed again.
        home.room("Study", d.substring(0, d.length() - 1) + ",\"sn\":\"" + serial + "\"}").open();
        Context c = RuntimeEnvironment.getApplication();
        speaker = new SpeakerServer(serial, home.project);
        // Five categories in this order; music2 is the one the tests open.
        for (int name : new int[]{R.string.hostLocalSongs, R.string.music2, R.string.radio, R.string.radioStation, R.string.children}) {
            speaker.category("null", c.getString(name));
        }
        // Both songs go under music2, and their order, Blue then Green, decides what next returns.
        speaker.song(c.getString(R.string.music2), "s1", "Blue", "Ann", 200)
                .song(c.getString(R.string.music2), "s2", "Green", "Bo", 120);
        speaker.start(Constants.MQ_HOST, Constants.MQ_PORT);

        Intent intent = new Intent(c, DeviceHome.screen("ui.activity.roomdetalis.RoomDetailsActivity"));
        // The Study room's floor is taken as entry 1 of the project's floors in the cloud JSON.
        intent.putExtra("FloorInnerID", home.cloud.getProjectJson(home.project).getAsJsonArray("floors").get(1).getAsJsonObject().get("innerid").getAsString());
        intent.putExtra("RoomInnerID", home.rooms.get("Study"));
        intent.putExtra("DeviceType", "multimedia");
        home.app.current().startActivity(intent);
        home.app.settle();
        // The room page lists its multimedia devices, and Speaker is the one opened.
        clickRow("Speaker");
        assertTrue(home.app.waitForScreen(OnlineMusicFunctionActivity2.class));
    }
}
