/*
 * Opens a scene's advanced setup screen directly, with a scene parsed from the project's stored
 * scene JSON. Each test then checks both the screen and that stored JSON after pinning a scene or
 * switching its SOS key on. Each test loads the two-scene fixture, and tearDown closes the home.
 */
package com.dalranix.second.menred.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.scene.edit_scene.SceneAdvancedSetupActivity;
import com.dalranix.second.menred.ui.activity.binding.key.AddSOSActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A scene's advanced setup: pin it to the top of the list, and switch its SOS key on. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSetupTest {
    private final SceneHome home = new SceneHome();

    @After
    public void tearDown() {
        home.close();
    }

    private DownloadScene.PorfileBean scene(int index) {
        // Parses the project's scene JSON again on each call, so waitFor loops see each update;
        // index follows the stored order of porfile.
        return new Gson().fromJson(MyApplication.getInstances().getProject().getScenetext(), DownloadScene.class)
                .getPorfile().get(index);
    }

    /** Opened with the scene, as the scene tile's action sheet opened it in the other version. */
    private void openSetup(DownloadScene.PorfileBean scene) {
        // Started from whatever activity is current, with the scene put under the PorfileBean key.
        home.app.current().startActivity(new Intent(home.app.current(), SceneAdvancedSetupActivity.class)
                .putExtra("PorfileBean", scene));
        home.app.settle();
        assertTrue(home.app.waitForScreen(SceneAdvancedSetupActivity.class));
    }

    @Test
    public void pinsTheSecondSceneToTheTop() throws Exception {
        home.open(SceneTabTest.TWO_SCENES);
        openSetup(scene(1));

        home.app.click("zhiding_ll");

        // Pinning the second scene moves Morning to index 0 of the stored list; the tab's first
        // row is checked after going back.
        assertTrue(home.app.waitFor(() -> "Morning".equals(scene(0).getScenename())));
        home.app.click("relativeLayout_back");
        assertEquals("Morning", ((TextView) home.sceneList().getChildAt(0).findViewById(R.id.left_scene_name)).getText().toString());
    }

    @Test
    public void switchesTheSosKeyOnAfterConfirming() throws Exception {
        home.open(SceneTabTest.TWO_SCENES);
        openSetup(scene(0));
        home.app.click("sos_key_parent");
        assertTrue(home.app.waitForScreen(AddSOSActivity.class));
        // The switch starts at the close string for the first scene.
        assertEquals(MyApplication.context.getString(R.string.close), home.app.text("sos_switch_text"));

        home.app.click("sos_switch_text");
        home.app.click("makeSureText");

        assertTrue(home.app.waitFor(() -> MyApplication.context.getString(R.string.turnOn).equals(home.app.text("sos_switch_text"))));
        // The stored scene's sos field must become en once the dialog is confirmed.
        assertTrue(home.app.waitFor(() -> "en".equals(scene(0).getSos())));
    }
}
