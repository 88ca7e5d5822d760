/*
 * Opens Evening, the first scene of the two-scene fixture, by its name on the scene tab. One test
 * edits it through the room list, the room's device list and the lighting screen, then checks the
 * tab and the project's scene JSON. The other test replaces the gateway's scene file while the
 * editor is open and expects the save to be refused.
 */
package com.dalranix.second.menred.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.scene.edit_scene.EditSceneActivity;
import com.dalranix.second.menred.scene.edit_scene.EditSceneSetParameterActivity;
import com.dalranix.second.menred.scene.edit_scene.LightingSettingActivity3;
import com.dalranix.second.menred.scene.edit_scene.RoomDeviceActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Editing a scene room by room, opened by its name on the scene tab. */
@RunWith(RobolectricTestRunner.class)
public class EditSceneTest {
    private final SceneHome home = new SceneHome();

    @After
    public void tearDown() {
        home.close();
    }

    private void openEveningFromTheTab() throws Exception {
        home.open(SceneTabTest.TWO_SCENES);
        // Clicking left_scene_name_ll in the first row opens the editor for that row's scene.
        home.sceneList().getChildAt(0).findViewById(R.id.left_scene_name_ll).performClick();
        home.app.settle();
        assertTrue(home.app.waitForScreen(EditSceneActivity.class));
        assertEquals("Evening", home.app.text("scene_name"));
    }

    @Test
    public void renamesTheSceneAndTurnsItsLampOn() throws Exception {
        openEveningFromTheTab();
        ListView rooms = (ListView) CreateSceneTest.laidOut(home.app.view("content_list_view"));
        // Only the first two characters are compared, since the floor label may carry more text
        // after 1F.
        assertEquals("1F", ((TextView) rooms.getChildAt(0).findViewById(R.id.floor_name)).getText().toString().substring(0, 2));
        rooms.getChildAt(0).performClick();
        home.app.settle();
        assertTrue(home.app.waitForScreen(RoomDeviceActivity.class));
        ListView functions = (ListView) CreateSceneTest.laidOut(home.app.view("recyclerView"));
        ListView lamps = functions.getChildAt(0).findViewById(R.id.child_list_view);
        lamps.getAdapter().getView(0, null, lamps).performClick();
        home.app.settle();
        assertTrue(home.app.waitForScreen(LightingSettingActivity3.class));
        // Evening's lamp is Off in the fixture, so the later On is a real change.
        assertEquals("Off", home.app.text("text_power"));

        home.app.click("power_parent");
        assertTrue(home.app.waitForScreen(EditSceneSetParameterActivity.class));
        ListView values = (ListView) home.app.view("parameter_list_view");
        values.performItemClick(values.getAdapter().getView(1, null, values), 1, 1);   // "On"
        home.app.click("bottom_make_sure");
        assertTrue(home.app.waitForScreen(LightingSettingActivity3.class));
        assertEquals("On", home.app.text("text_power"));
        home.app.click("bottom_make_sure");
        assertTrue(home.app.waitForScreen(RoomDeviceActivity.class));
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(EditSceneActivity.class));
        // The new name is typed only on this last screen, so the rename and the lamp change are
        // saved by one complete_parent tap.
        home.app.type("scene_name", "Late evening").click("complete_parent");

        assertTrue(home.app.waitForScreen(MainActivity.class));
        assertTrue(home.app.waitFor(() -> ((TextView) home.sceneList().getChildAt(0)
                .findViewById(R.id.left_scene_name)).getText().toString().equals("Late evening")));
        // The data value 1 is the On chosen above, in the first dplist entry of Evening's first
        // device.
        JsonObject evening = JsonParser.parseString(MyApplication.getInstances().getProject().getScenetext())
                .getAsJsonObject().getAsJsonArray("porfile").get(0).getAsJsonObject();
        assertEquals(1, evening.getAsJsonArray("devlist").get(0).getAsJsonObject()
                .getAsJsonArray("dplist").get(0).getAsJsonObject().get("data").getAsInt());
    }

    @Test
    public void savingASceneDeletedMeanwhileIsRefused() throws Exception {
        openEveningFromTheTab();
        // another phone deletes the scene on the gateway
        home.gateway.putFile("SceneConfig.json", "{\"ver\":1,\"resver\":4,\"shakescene\":[],\"porfile\":[]}");

        home.app.click("complete_parent");

        // The modifyFailed toast is awaited, and then the editor must still be showing.
        assertTrue(home.app.waitFor(() -> MyApplication.context.getString(R.string.modifyFailed)
                .equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(home.app.current() instanceof EditSceneActivity);
    }
}
