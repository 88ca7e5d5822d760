/*
 * Drives scene management end to end through SceneHome. The app first opens on TWO_SCENES with
 * resver 3, and the gateway's SceneConfig.json is then swapped for THREE_SCENES with resver 5. The
 * management page is expected to notice the higher version and reload the list. The delete page is
 * then used twice, first with nothing ticked and then with every row ticked, and the checks cover
 * the row count, the gateway's messages and the project's stored scene text.
 */
package com.dalranix.second.menred.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.scene.management_scene.DeleteSceneActivity;
import com.dalranix.second.menred.scene.management_scene.SceneManagementActivity;
import com.dalranix.second.menred.util.SPUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The scene menu's management page: it checks the gateway's scene version and reloads the scene
 * file when it changed; its delete page deletes the scenes ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageScenesTest {
    /**
     * Built from TWO_SCENES by plain text replacement: resver 3 becomes 5, and a Night scene (id
     * 2, empty devlist) is inserted where "]}]}" closes the list. If TWO_SCENES is reworded,
     * replace matches nothing and the constant stays equal to the old text.
     */
    static final String THREE_SCENES = SceneTabTest.TWO_SCENES.replace("\"resver\":3", "\"resver\":5")
            .replace("]}]}", "]},{\"sceneid\":2,\"scenename\":\"Night\",\"icon\":1002,\"devlist\":[]}]}");

    private final SceneHome home = new SceneHome();

    @After
    public void tearDown() {
        // Unregisters from EventBus, finishes every open screen, closes the broker client and
        // stops the gateway, so the next test starts without this test's screens or connection.
        home.close();
    }

    private int rows() {
        // The management page and the delete page both use this id, so the same helper counts rows
        // on either one.
        RecyclerView list = (RecyclerView) home.app.view("SceneContentRecyclerView");
        // Returns 0 while no adapter is set, so the waitFor polls keep retrying instead of
        // throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void reloadsAChangedSceneFileAndDeletesTheTickedScenes() throws Exception {
        home.open(SceneTabTest.TWO_SCENES);
        // a scene added on another phone since the project was fetched
        home.gateway.putFile("SceneConfig.json", THREE_SCENES);
        // Reads Evening, the first scene, from the scene text the project stored at sign-in, so
        // the menu gets the bean the tab would pass it.
        DownloadScene.PorfileBean evening = new Gson().fromJson(MyApplication.getInstances().getProject().getScenetext(),
                DownloadScene.class).getPorfile().get(0);
        // the scene menu, as the scene tab's header opened it in the other version
        home.app.current().startActivity(new Intent(home.app.current(), SceneFragmentMessageDialog.class)
                .putExtra("PorfileBean", evening));
        assertTrue(home.app.waitForScreen(SceneFragmentMessageDialog.class));
        home.app.click("SceneManagement");
        assertTrue(home.app.waitForScreen(SceneManagementActivity.class));

        // Three rows can only come from a reload, because the app started with two scenes.
        assertTrue(home.app.waitFor(() -> rows() == 3));
        // The stored version follows the new file's resver of 5.
        assertTrue(home.app.waitFor(() -> SPUtils.getSceneVersion(MyApplication.context) == 5));

        home.app.click("edit");
        assertTrue(home.app.waitForScreen(DeleteSceneActivity.class));
        assertEquals(3, rows());
        // nothing ticked: nothing is deleted
        home.app.click("Delete");
        assertTrue(home.app.waitFor(() -> rows() == 3));
        // No db_scenedel message from the gateway shows that no delete was carried out.
        assertTrue(home.fromGateway.stream().noneMatch(m -> m.contains("db_scenedel")));

        // click returns the driver, so the two taps chain: first tick all rows, then delete.
        home.app.click("AllSelect").click("Delete");

        assertTrue(home.app.waitFor(() -> rows() == 0));
        // An empty porfile list serialises to "[]", so this holds only when the stored scene text
        // has no scenes left.
        assertTrue(home.app.waitFor(() -> "[]".equals(new Gson().toJson(new Gson().fromJson(
                MyApplication.getInstances().getProject().getScenetext(), DownloadScene.class).getPorfile()))));
    }
}
