/*
 * Walks from the scene tab into the Evening scene, then its one room, then a chosen device's music
 * screen, and checks the music choices that screen offers and what it saves. A music host
 * (protocol 700) with two memory songs covers the source path, and the chosen source is read back
 * from the project's scene text as data point 707. A speaker (protocol 702) with two scene songs
 * covers the scene-song path, including a scene that already names one of them. Rows inside nested
 * lists are found by their text through deviceRow and shows, and anything that comes from the
 * gateway is awaited by polling.
 */
package com.dalranix.second.menred.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.SelectAllMusicOrSingleMusicDialog;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.scene.edit_scene.EditSceneActivity;
import com.dalranix.second.menred.scene.edit_scene.MusicSettingActivity3;
import com.dalranix.second.menred.scene.edit_scene.RoomDeviceActivity;
import com.dalranix.second.menred.ui.activity.SelectShengBiKeSceneSongActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A scene's music, chosen while editing a room: a source of a music host's songs, a speaker's scene song. */
@RunWith(RobolectricTestRunner.class)
public class SceneMusicTest {
    /**
     * Music host, device 31. Both songs carry res 1, which the test below expects the gateway to
     * count under source 1 (memory), leaving source 2 empty.
     */
    static final String MUSIC = "{\"deviceid\":31,\"name\":\"Hall Music\",\"type\":\"multimedia\",\"protocolid\":700,"
            + "\"dplist\":[{\"dpid\":701,\"name\":\"screen\",\"data\":1},{\"dpid\":707,\"name\":\"play_song\",\"data\":0}],"
            + "\"songs\":[{\"name\":\"Morning\",\"singer\":\"Ann\",\"time\":200,\"res\":1},"
            + "{\"name\":\"Evening\",\"singer\":\"Bo\",\"time\":180,\"res\":1}]}";

    /**
     * Speaker, device 41. Its two songs are what the scene-song page lists, and the tests pick the
     * second one, Dinner.
     */
    static final String SPEAKER = "{\"deviceid\":41,\"name\":\"Speaker\",\"type\":\"multimedia\",\"protocolid\":702,"
            + "\"dplist\":[{\"dpid\":701,\"name\":\"screen\",\"data\":1}],"
            + "\"songs\":[{\"name\":\"Welcome\",\"singer\":\"Ann\",\"time\":90,\"res\":4},"
            + "{\"name\":\"Dinner\",\"singer\":\"Bo\",\"time\":120,\"res\":9}]}";

    /** TWO_SCENES, its Evening giving the speaker its first scene song (Welcome). */
    static final String EVENING_WELCOME = SceneTabTest.TWO_SCENES.replace("{\"dpid\":1,\"data\":0}]}]",
            "{\"dpid\":1,\"data\":0}]},{\"devid\":41,\"delay\":0,\"dplist\":[{\"dpid\":711,\"data\":0}]}]");

    private final SceneHome home = new SceneHome();

    @After
    public void tearDown() {
        home.close();
    }

    /** The Evening scene's music screen for the named device of 1F Living. */
    private void openMusicOfEvening(String device, String name) throws Exception {
        // Uses the unchanged two-scene file; only aPickedSceneSongReplacesTheSavedOne passes a
        // different one.
        openMusicOfEvening(SceneTabTest.TWO_SCENES, device, name);
    }

    private void openMusicOfEvening(String scenes, String device, String name) throws Exception {
        // The room holds the lamp plus the given device, so RoomDeviceActivity lists both and
        // deviceRow has to pick one by name.
        home.open(scenes, SceneHome.LAMP, device);
        // The left half of row 0 is Evening; tapping its name area opens the editor, while the
        // image would run the scene.
        home.sceneList().getChildAt(0).findViewById(R.id.left_scene_name_ll).performClick();
        home.app.settle();
        assertTrue(home.app.waitForScreen(EditSceneActivity.class));
        ((ListView) CreateSceneTest.laidOut(home.app.view("content_list_view"))).getChildAt(0).performClick();
        home.app.settle();
        assertTrue(home.app.waitForScreen(RoomDeviceActivity.class));
        // The device list is grouped by function, and deviceRow searches each group's nested list
        // for the row that shows the name.
        deviceRow((ListView) CreateSceneTest.laidOut(home.app.view("recyclerView")), name).performClick();
        home.app.settle();
        assertTrue(home.app.waitForScreen(MusicSettingActivity3.class));
    }

    @Test
    public void playsTheMemorySongsInTheEveningScene() throws Exception {
        openMusicOfEvening(MUSIC, "Hall Music");

        home.app.click("song_parent");
        assertTrue(home.app.waitForScreen(SelectMusicFromMusicPlist.class));
        // the gateway counts each source's songs: memory (1) holds two, the SD card (2) none
        assertTrue(home.app.waitFor(() -> count(1).startsWith("2")));
        assertTrue(count(2).startsWith("0"));
        // Source 2 has no songs, so tapping it only shows the noSongs toast and the page stays
        // open.
        source(2).performClick();
        assertEquals(MyApplication.context.getString(R.string.noSongs), ShadowToast.getTextOfLatestToast());
        source(1).performClick();
        assertTrue(home.app.waitForScreen(SelectAllMusicOrSingleMusicDialog.class));
        home.app.click("TextCancel");   // the whole source
        assertTrue(home.app.waitForScreen(SelectMusicFromMusicPlist.class));
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(MusicSettingActivity3.class));
        String memory = MyApplication.context.getString(R.string.memoryMusic);
        // Choosing the whole source shows the source's name in place of a song title.
        assertEquals(memory, home.app.text("text_song"));

        // Confirm, back out of the room, then complete the scene, so the edited Evening is saved
        // into the project's scene text.
        home.app.click("bottom_make_sure");
        assertTrue(home.app.waitForScreen(RoomDeviceActivity.class));
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(EditSceneActivity.class));
        home.app.click("complete_parent");
        assertTrue(home.app.waitForScreen(MainActivity.class));
        // song() stays null until the saved text holds data point 707 for device 31.
        assertTrue(home.app.waitFor(() -> song() != null));
        // resid 1 is the memory source chosen above.
        assertEquals(1, song().get("resid").getAsInt());
        assertEquals(memory, song().get("songsname").getAsString());
    }

    @Test
    public void givesTheSpeakersSecondSceneSong() throws Exception {
        openMusicOfEvening(SPEAKER, "Speaker");
        home.app.click("scene_song_parent");
        assertTrue(home.app.waitForScreen(SelectShengBiKeSceneSongActivity.class));
        // the gateway lists the speaker's scene songs
        assertTrue(home.app.waitFor(() -> sceneSongs().getAdapter().getItemCount() == 2));
        // Position 1 is Dinner, the second song in SPEAKER.
        sceneSongs().findViewHolderForAdapterPosition(1).itemView.performClick();
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(MusicSettingActivity3.class));
        // The title is updated after the return, so the test waits for it rather than reading it
        // at once.
        assertTrue(home.app.waitFor(() -> "Dinner".equals(home.app.text("text_scene_song"))));
    }

    /** The speaker's protocol has no song to play, so its screen offers no song row to tap. */
    @Test
    public void offersNoSongRowForTheSpeaker() throws Exception {
        openMusicOfEvening(SPEAKER, "Speaker");
        // GONE rather than INVISIBLE, so the row takes no space.
        assertEquals(View.GONE, home.app.view("song_parent").getVisibility());
    }

    /** A scene song picked over the one the scene holds stays when the speaker lists its songs again. */
    @Test
    public void aPickedSceneSongReplacesTheSavedOne() throws Exception {
        // The scene file passed here already names Welcome for the speaker.
        openMusicOfEvening(EVENING_WELCOME, SPEAKER, "Speaker");
        assertTrue(home.app.waitFor(() -> "Welcome".equals(home.app.text("text_scene_song"))));
        home.app.click("scene_song_parent");
        assertTrue(home.app.waitForScreen(SelectShengBiKeSceneSongActivity.class));
        assertTrue(home.app.waitFor(() -> sceneSongs().getAdapter().getItemCount() == 2));
        sceneSongs().findViewHolderForAdapterPosition(1).itemView.performClick();
        // Counts the scenemusic messages seen so far; the wait below needs a newer one to show the
        // screen asked again after the return.
        long lists = home.fromGateway.stream().filter(m -> m.contains("scenemusic")).count();
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(MusicSettingActivity3.class));
        // the screen asks the speaker again on its return
        assertTrue(home.app.waitFor(() -> home.fromGateway.stream().filter(m -> m.contains("scenemusic")).count() > lists));
        // Lets the reply reach the screen before the title is read.
        home.app.settle();
        // The picked Dinner must win over the saved Welcome even after the fresh list has arrived.
        assertEquals("Dinner", home.app.text("text_scene_song"));
    }

    private RecyclerView sceneSongs() {
        return (RecyclerView) CreateSceneTest.laidOut(home.app.view("recycler_view"));
    }

    private static View deviceRow(ListView functions, String name) {
        // Only the children the outer list has laid out are searched; each inner row is built
        // straight from its adapter with getView, so it is found whether or not the inner list has
        // laid it out.
        for (int i = 0; i < functions.getChildCount(); i++) {
            ListView devices = functions.getChildAt(i).findViewById(R.id.child_list_view);
            // The null check skips any group row that has no child_list_view.
            for (int j = 0; devices != null && j < devices.getAdapter().getCount(); j++) {
                View row = devices.getAdapter().getView(j, null, devices);
                if (shows(row, name)) {
                    return row;
                }
            }
        }
        // Fails with the missing name instead of returning null.
        throw new AssertionError(name + " is not among the room's devices");
    }

    /**
     * Depth-first search for a TextView whose text equals the given text; contentEquals compares
     * characters, so styled text also matches.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView) {
            return text.contentEquals(((TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private View source(int resid) {
        // resid is used directly as the adapter position: 1 is memory and 2 the SD card, as the
        // checks above rely on.
        RecyclerView list = (RecyclerView) CreateSceneTest.laidOut(home.app.view("recycler_view"));
        return list.findViewHolderForAdapterPosition(resid).itemView;
    }

    private String count(int resid) {
        // The song count starts this text, so callers test its prefix.
        return ((TextView) source(resid).findViewById(R.id.music_number)).getText().toString();
    }

    /** The song the saved Evening scene gives the music host, or null. */
    private static JsonObject song() {
        // Null until the project holds any scene text.
        String scenes = MyApplication.getInstances().getProject().getScenetext();
        if (scenes == null) {
            return null;
        }
        // Only porfile[0] is searched, which is Evening in both scene files used here.
        JsonObject evening = JsonParser.parseString(scenes).getAsJsonObject().getAsJsonArray("porfile").get(0).getAsJsonObject();
        for (var d : evening.getAsJsonArray("devlist")) {
            // Device 31 is the music host in MUSIC.
            if (d.getAsJsonObject().get("devid").getAsInt() == 31) {
                for (var p : d.getAsJsonObject().getAsJsonArray("dplist")) {
                    // isJsonObject guards against non-object entries before dpid is read.
                    if (p.isJsonObject() && p.getAsJsonObject().get("dpid").getAsInt() == 707) {
                        // Returns the data object of data point 707, which holds resid and
                        // songsname.
                        return p.getAsJsonObject().getAsJsonObject("data");
                    }
                }
            }
        }
        return null;
    }
}
