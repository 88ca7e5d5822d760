/*
 * Walks the scene editor under Robolectric. A test names a scene, picks a device through the
 * function list and the floor list, sets its parameters and saves, then checks the scene tab and
 * the scene JSON kept in the project. openFloors and openParameters reach a device's screens with
 * the given devices loaded. saveTheScene backs out and completes. laidOut gives lists a fixed 1080
 * by 1920 layout so their rows exist. Each step waits for its screen before the next tap, so a
 * wrong turn fails at the step that caused it.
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
import com.dalranix.second.menred.scene.add_scene.AirConditionParameterListActivity;
import com.dalranix.second.menred.scene.add_scene.EditSceneNameActivity;
import com.dalranix.second.menred.scene.add_scene.FloorListActivity;
import com.dalranix.second.menred.scene.add_scene.FreshAirParameterListActivity;
import com.dalranix.second.menred.scene.add_scene.LightingParameterActivity;
import com.dalranix.second.menred.scene.add_scene.SceneDetailsActivity;
import com.dalranix.second.menred.scene.add_scene.SceneFunctionListActivity;
import com.dalranix.second.menred.scene.add_scene.SetParameterActivity;
import com.dalranix.second.menred.main.MainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import com.dalranix.second.menred.dialog.SelectLiangDuDialog;
import com.dalranix.second.menred.dialog.SelectLightingColorTemperatureDialog;
import com.dalranix.second.menred.dialog.SelectMrdqlgCenterSettempDialog;
import com.dalranix.second.menred.scene.add_scene.MrdqlgCenterParameterListActivity;

/** Creating a scene from the scene tab: name, a device action, save; the tab then lists it. */
@RunWith(RobolectricTestRunner.class)
public class CreateSceneTest {
    private final SceneHome home = new SceneHome();

    @After
    public void tearDown() {
        home.close();
    }

    /**
     * Forces an exact measure and layout so that a ListView creates its child views and a
     * RecyclerView binds its holders; without this, getChildAt and
     * findViewHolderForAdapterPosition give null. Returns the same view for chaining.
     */
    static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    @Test
    public void createsASceneThatSwitchesTheLampOff() throws Exception {
        home.open(null);
        home.app.click("add_scene_rl");
        assertTrue(home.app.waitForScreen(SceneDetailsActivity.class));

        // devices before a name: refused
        home.app.click("go_to_edit_device");
        assertEquals(MyApplication.context.getString(R.string.pleaseEditTheNameFirst), ShadowToast.getTextOfLatestToast());
        assertTrue(home.app.current() instanceof SceneDetailsActivity);

        home.app.click("go_to_edit_scene_name");
        assertTrue(home.app.waitForScreen(EditSceneNameActivity.class));
        home.app.type("edit_scene_name", "Movie night").click("save_scene_name");
        assertTrue(home.app.waitForScreen(SceneDetailsActivity.class));
        assertEquals("Movie night", home.app.text("text_scene_name"));

        home.app.click("go_to_edit_device");
        assertTrue(home.app.waitForScreen(SceneFunctionListActivity.class));
        RecyclerView types = (RecyclerView) home.app.view("recyclerView");
        // The function list must offer exactly one device type before its first row is tapped.
        assertTrue(home.app.waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 1));
        ((RecyclerView) laidOut(types)).findViewHolderForAdapterPosition(0).itemView.performClick();
        home.app.settle();
        assertTrue(home.app.waitForScreen(FloorListActivity.class));
        // The first floor row; its child_list_view holds the floor's devices. The first device's
        // view is built straight from the adapter and clicked, since the nested list is not laid
        // out.
        View floor = ((ListView) laidOut(home.app.view("ContentListView"))).getChildAt(0);
        ListView lamps = floor.findViewById(R.id.child_list_view);
        lamps.getAdapter().getView(0, null, lamps).performClick();
        home.app.settle();
        assertTrue(home.app.waitForScreen(LightingParameterActivity.class));

        home.app.click("power_parent");
        assertTrue(home.app.waitForScreen(SetParameterActivity.class));
        ListView values = (ListView) home.app.view("parameter_list_view");
        values.performItemClick(values.getAdapter().getView(0, null, values), 0, 0);   // "Off"
        home.app.click("bottom_make_sure");
        assertTrue(home.app.waitForScreen(LightingParameterActivity.class));
        // Position 0 of the parameter list must come back as Off on the lighting screen.
        assertEquals("Off", home.app.text("text_power"));
        home.app.click("bottom_make_sure");
        assertTrue(home.app.waitForScreen(FloorListActivity.class));
        // Backing out twice returns to the scene details screen, where complete saves the scene.
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(SceneFunctionListActivity.class));
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(SceneDetailsActivity.class));

        home.app.click("complete");

        assertTrue(home.app.waitForScreen(MainActivity.class));
        assertTrue(home.app.waitFor(() -> {
            // The tab may still be empty when the wait starts, so the child count is checked
            // before the first row is read.
            TextView name = home.sceneList().getChildCount() == 0 ? null
                    : home.sceneList().getChildAt(0).findViewById(R.id.left_scene_name);
            return name != null && name.getText().toString().equals("Movie night");
        }));
        // The new scene is first in porfile. Its one task is expected to target devid 7 and to set
        // dpid 1 to 0, the Off chosen above.
        JsonObject kept = JsonParser.parseString(MyApplication.getInstances().getProject().getScenetext())
                .getAsJsonObject().getAsJsonArray("porfile").get(0).getAsJsonObject();
        JsonObject task = kept.getAsJsonArray("devlist").get(0).getAsJsonObject();
        assertEquals(7, task.get("devid").getAsInt());
        assertEquals(1, task.getAsJsonArray("dplist").get(0).getAsJsonObject().get("dpid").getAsInt());
        assertEquals(0, task.getAsJsonArray("dplist").get(0).getAsJsonObject().get("data").getAsInt());
    }

    /** Adds a scene named Unit with these devices in 1F Living and opens its one device type's floor list. */
    private void openFloors(String... devices) throws Exception {
        // home.open gets no scene JSON and the given devices; the wait below for exactly one type
        // means callers must pass devices of a single type.
        home.open(null, devices);
        home.app.click("add_scene_rl");
        assertTrue(home.app.waitForScreen(SceneDetailsActivity.class));
        home.app.click("go_to_edit_scene_name");
        assertTrue(home.app.waitForScreen(EditSceneNameActivity.class));
        home.app.type("edit_scene_name", "Unit").click("save_scene_name");
        assertTrue(home.app.waitForScreen(SceneDetailsActivity.class));
        home.app.click("go_to_edit_device");
        assertTrue(home.app.waitForScreen(SceneFunctionListActivity.class));
        RecyclerView types = (RecyclerView) home.app.view("recyclerView");
        assertTrue(home.app.waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 1));
        ((RecyclerView) laidOut(types)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(home.app.waitForScreen(FloorListActivity.class));
    }

    /** As openFloors, for the one device given, and opens that device's parameter screen. */
    private void openParameters(String device, Class<?> screen) throws Exception {
        openFloors(device);
        // Opens the first device of the first floor.
        ListView units = ((ListView) laidOut(home.app.view("ContentListView"))).getChildAt(0).findViewById(R.id.child_list_view);
        units.getAdapter().getView(0, null, units).performClick();
        // screen is narrowed to an Activity class for waitForScreen; a class that is not an
        // Activity makes asSubclass throw ClassCastException.
        assertTrue(home.app.waitForScreen(screen.asSubclass(android.app.Activity.class)));
    }

    @Test
    public void aFreshAirUnitWithoutASetTemperatureKeepsItsScreenOnATapOfTheTemperatureRow() throws Exception {
        openParameters("{\"deviceid\":8,\"name\":\"Air\",\"type\":\"freshair\",\"protocolid\":22,"
                + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"data\":0}]}", FreshAirParameterListActivity.class);

        // protocol 22 has no set temperature: the row stays, and a tap on it leaves the screen as it is
        home.app.click("temperature_parent");
        home.app.settle();
        // The only check is that the same activity is still showing after settling.
        assertTrue(home.app.current() instanceof FreshAirParameterListActivity);
    }

    @Test
    public void aSceneThatSetsOnlyTheAirConditionersModeSetsItWhenRun() throws Exception {
        openParameters("{\"deviceid\":9,\"name\":\"Cooler\",\"type\":\"aricondition\",\"protocolid\":20,"
                + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"data\":1},{\"dpid\":2,\"name\":\"mode\",\"data\":1}]}",
                AirConditionParameterListActivity.class);
        home.app.click("mode_parent");
        assertTrue(home.app.waitForScreen(SetParameterActivity.class));
        ListView values = (ListView) home.app.view("parameter_list_view");
        // Position 1 is clicked, and the expected result below is mode dpid 2 with data 2.
        values.performItemClick(values.getAdapter().getView(1, null, values), 1, 1);   // "Make Heating", 2
        home.app.click("bottom_make_sure");
        assertTrue(home.app.waitForScreen(AirConditionParameterListActivity.class));
        saveTheScene();

        // The scene's image is tapped to run it. received must find a dpchange for device 9 with
        // dpid 2 and data 2; the match ends after the data value, so anything after it is ignored.
        home.sceneList().getChildAt(0).findViewById(R.id.left_scene_image).performClick();
        assertTrue(home.received("\"dpchange\":{\"devid\":9,\"dpid\":2,\"data\":2"));
    }

    @Test
    public void aLampSceneWhoseBrightnessIsTurnedBackToNoActionSetsNoBrightness() throws Exception {
        openParameters(SceneHome.LAMP, LightingParameterActivity.class);
        home.app.click("brightness_parent");
        assertTrue(home.app.waitForScreen(SelectLiangDuDialog.class));
        // The wheel goes to 50% and then back to No Action before confirming, so only the last
        // position may count.
        home.app.wheel("SelectYanShiLoopView", "50%").wheel("SelectYanShiLoopView", "No Action").click("text_make_sure");
        assertTrue(home.app.waitForScreen(LightingParameterActivity.class));
        assertEquals(MyApplication.context.getString(R.string.notSet), home.app.text("text_brightness"));
        saveTheScene();

        JsonObject task = JsonParser.parseString(MyApplication.getInstances().getProject().getScenetext())
                .getAsJsonObject().getAsJsonArray("porfile").get(0).getAsJsonObject().getAsJsonArray("devlist").get(0).getAsJsonObject();
        // No entries at all: brightness was reset to No Action and power was never set.
        assertEquals(0, task.getAsJsonArray("dplist").size());
    }

    @Test
    public void aLampSceneWhoseColourTemperatureIsLeftAtNoActionSetsNoColourTemperature() throws Exception {
        // The fixture's closing data of 1 is swapped for 2 before loading; replace changes nothing
        // if SceneHome.LAMP does not end with that exact text.
        openParameters(SceneHome.LAMP.replace("\"data\":1}]}", "\"data\":2}]}"), LightingParameterActivity.class);
        home.app.click("color_temperature_parent");
        assertTrue(home.app.waitForScreen(SelectLightingColorTemperatureDialog.class));
        // The wheel is left at No Action, and the row must read the notSet string.
        home.app.wheel("loopView", "No Action").click("text_make_sure");
        assertTrue(home.app.waitForScreen(LightingParameterActivity.class));
        assertEquals(MyApplication.context.getString(R.string.notSet), home.app.text("text_color_temperature"));
        saveTheScene();

        JsonObject task = JsonParser.parseString(MyApplication.getInstances().getProject().getScenetext())
                .getAsJsonObject().getAsJsonArray("porfile").get(0).getAsJsonObject().getAsJsonArray("devlist").get(0).getAsJsonObject();
        assertEquals(0, task.getAsJsonArray("dplist").size());
    }

    /** Confirms the parameter screen, goes back to the scene and completes it, and waits for its row on the scene tab. */
    private void saveTheScene() throws Exception {
        // The same back-out order as the first test: parameter screen, floor list, function list,
        // details, then complete.
        home.app.click("bottom_make_sure");
        assertTrue(home.app.waitForScreen(FloorListActivity.class));
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(SceneFunctionListActivity.class));
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(SceneDetailsActivity.class));
        home.app.click("complete");
        assertTrue(home.app.waitForScreen(MainActivity.class));
        // This waits only for some row to appear; callers read the JSON or the row themselves.
        assertTrue(home.app.waitFor(() -> home.sceneList().getChildCount() > 0));
    }

    @Test
    public void aCentreSceneTakesTheTemperatureChosenOnTheWheel() throws Exception {
        openParameters("{\"deviceid\":30,\"name\":\"Hub\",\"type\":\"mrdqlg\",\"protocolid\":152,"
                + "\"dplist\":[{\"dpid\":1,\"name\":\"power\",\"data\":0},{\"dpid\":3,\"name\":\"settemp\",\"data\":18}]}",
                MrdqlgCenterParameterListActivity.class);
        home.app.click("settemp_parent");
        assertTrue(home.app.waitForScreen(SelectMrdqlgCenterSettempDialog.class));
        // The wheel item has a space before ℃, while the row shows 26℃ with no space.
        home.app.wheel("SelectWenDuLoopView", "26 ℃").click("text_make_sure");
        assertTrue(home.app.waitForScreen(MrdqlgCenterParameterListActivity.class));
        assertEquals("26℃", home.app.text("text_settemp"));
    }

    @Test
    public void anOpenedFloorStillShowsItsArrowTurnedWhenTheRowsAreRebuilt() throws Exception {
        openFloors(SceneHome.LAMP);
        home.app.click("right_arrow");     // opens the floor
        home.app.click("batch_parent");    // batch mode rebuilds the rows
        View floor = ((ListView) laidOut(home.app.view("ContentListView"))).getChildAt(0);
        // The expanded state is asserted on the rebuilt row, and the child list must still be
        // visible.
        assertEquals(View.VISIBLE, floor.findViewById(R.id.child_list_view).getVisibility());
        // An opened floor's arrow is turned 90 degrees; a delta of 0 demands the exact float.
        assertEquals(90f, floor.findViewById(R.id.right_arrow).getRotation(), 0f);
    }
}
