/*
 * Opens the scene tab on two scenes, three scenes or none, and checks how the list lays them out
 * two to a row. It also checks what running a scene sends and records, and that the message shown
 * after a run closes by itself. A run is verified through the gateway's dpchange report and
 * through the recent-items table in the app's database.
 */
package com.dalranix.second.menred.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.database.HistoryEquipmentDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The scene tab: it lists the project's scenes and runs one. */
@RunWith(RobolectricTestRunner.class)
public class SceneTabTest {
    /**
     * Evening (id 0) sets the lamp, device 7, data point 1 to 0. Morning (id 1) has no devices but
     * does carry the sos field behind the right half's sos mark. Other tests build their files
     * from this text by string replacement, so its exact wording matters.
     */
    static final String TWO_SCENES = "{\"ver\":1,\"resver\":3,\"shakescene\":[],\"porfile\":["
            + "{\"sceneid\":0,\"scenename\":\"Evening\",\"icon\":1003,\"habit\":0,\"roomid\":[],\"rooms\":[],\"trigger\":[],\"linkage\":[],"
            + "\"devlist\":[{\"devid\":7,\"delay\":0,\"dplist\":[{\"dpid\":1,\"data\":0}]}]},"
            + "{\"sceneid\":1,\"scenename\":\"Morning\",\"icon\":1001,\"sos\":\"en\",\"roomid\":[],\"rooms\":[],\"trigger\":[],\"linkage\":[],\"devlist\":[]}]}";

    private final SceneHome home = new SceneHome();

    @After
    public void tearDown() {
        home.close();
    }

    @Test
    public void listsTheScenesAndRunsOne() throws Exception {
        home.open(TWO_SCENES);
        // Each list row holds two scenes, here Evening on the left and Morning on the right.
        View row = home.sceneList().getChildAt(0);
        assertEquals("Evening", ((TextView) row.findViewById(R.id.left_scene_name)).getText().toString());
        assertEquals("Morning", ((TextView) row.findViewById(R.id.right_scene_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.right_scene_sos).getVisibility());

        // Tapping the image runs the scene.
        row.findViewById(R.id.left_scene_image).performClick();

        // the gateway set the lamp as the scene says and told the app
        assertTrue(home.received("\"dpchange\":{\"devid\":7,\"dpid\":1,\"data\":0"));
        // The run is recorded exactly once in the recent-items table.
        assertEquals(1, recentScenes("Evening"));

        // run again: the recent item is updated, not added twice
        home.sceneList().getChildAt(0).findViewById(R.id.left_scene_image).performClick();
        // The count is taken only after settle, so the second run has been handled first.
        home.app.settle();
        assertEquals(1, recentScenes("Evening"));
    }

    @Test
    public void theSceneRunMessageClosesByItself() throws Exception {
        home.open(TWO_SCENES);
        home.sceneList().getChildAt(0).findViewById(R.id.left_scene_image).performClick();
        assertTrue(home.app.waitFor(() -> {
            // Advances the paused main looper by 100 ms on each poll, so posted dialog work and
            // its delays get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog shown = ShadowDialog.getLatestDialog();
            // Matching text_make_sure keeps any other dialog from counting.
            return shown != null && shown.isShowing() && shown.findViewById(R.id.text_make_sure) != null;
        }));
        // Holds this dialog, since a later dialog would otherwise become the latest one.
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(home.app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Only clock advances happen here with no taps, so the dialog has to close on its own
            // timer.
            return !done.isShowing();
        }));
    }

    private static long recentScenes(String name) {
        List<HistoryEquipmentDatabase> recent = MyApplication.getInstances().getDaoSession().getHistoryEquipmentDatabaseDao().loadAll();
        // Counts the scene-type rows with this name; a repeated run has to update its row, so the
        // count stays at 1.
        return recent.stream().filter(h -> "scene".equals(h.getDevice_type()) && name.equals(h.getDevice_name())).count();
    }

    @Test
    public void anOddSceneLeavesTheLastRightSlotEmpty() throws Exception {
        home.open(ManageScenesTest.THREE_SCENES);
        ListView list = home.sceneList();
        // Three scenes in pairs need two rows, and the second row holds Night alone.
        assertEquals(2, list.getChildCount());
        assertEquals("Night", ((TextView) list.getChildAt(1).findViewById(R.id.left_scene_name)).getText().toString());
        // INVISIBLE rather than GONE: the empty right slot keeps its place in the row.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.right_parent).getVisibility());
    }

    @Test
    public void aProjectWithoutScenesShowsTheEmptyView() throws Exception {
        home.open(null);
        // With no SceneConfig.json put, the gateway's empty file yields no scenes.
        assertEquals(View.VISIBLE, home.app.view("no_scene").getVisibility());
        assertEquals(View.GONE, home.app.view("have_scene").getVisibility());
    }
}
