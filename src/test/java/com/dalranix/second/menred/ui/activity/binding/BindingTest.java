/*
 * Builds a hall with a smart lock (device 31, data point 288) and a two-key switch (device 32,
 * points 1 and 2), puts a one-scene SceneConfig.json on the gateway, and opens
 * SceneAdvancedSetupActivity for that scene. From there each test enters a binding list and adds
 * an entry, then makes the gateway report a device event; the matching report brings up a naming
 * dialog. The named trigger then appears in the list, and clicking its item_right removes it.
 * Traffic to the gateway is checked with home.got by command name.
 */
package com.dalranix.second.menred.ui.activity.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.dialog.EditLockNameDialog;
import com.dalranix.second.menred.entity.response.DownloadScene;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.scene.edit_scene.SceneAdvancedSetupActivity;
import com.dalranix.second.menred.ui.activity.binding.key.BindingKeyActivity;
import com.dalranix.second.menred.ui.activity.binding.key.BindingKeyListActivity;
import com.dalranix.second.menred.ui.activity.binding.lock.BindingLockActivity;
import com.dalranix.second.menred.ui.activity.binding.lock.BindingLockListActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A scene's triggers: a door lock or a key, bound by opening it or pressing it (the device's own
 * report through the gateway), named, listed and removed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class BindingTest {
    /**
     * Both devices are built with DeviceHome.device; the last argument lists each data point as
     * dpid, name and data, two points for the key device.
     */
    private static final String LOCK = DeviceHome.device(31, "Door", "smartlock", 600, "{\"dpid\":288,\"name\":\"unlock\",\"data\":0}");
    private static final String KEY = DeviceHome.device(32, "Keys", "switch", 255,
            "{\"dpid\":1,\"name\":\"key1\",\"data\":0},{\"dpid\":2,\"name\":\"key2\",\"data\":0}");
    /**
     * The scene file holds one scene, id 1 named "Welcome", with empty trigger, linkage and
     * devlist arrays.
     */
    private static final String SCENES = "{\"ver\":1,\"resver\":3,\"shakescene\":[],\"porfile\":["
            + "{\"sceneid\":1,\"scenename\":\"Welcome\",\"icon\":1001,\"roomid\":[],\"rooms\":[],\"trigger\":[],\"linkage\":[],\"devlist\":[]}]}";

    private final DeviceHome home = new DeviceHome();

    @After
    public void tearDown() {
        home.close();
    }

    /** The scene's advanced setup, opened for the scene "Welcome" as the scene tab opens it. */
    private void openSceneSetup() throws Exception {
        home.room("Hall", LOCK, KEY).open();
        home.gateway.putFile("SceneConfig.json", SCENES);
        home.app.click("tab_scene");
        // downloadScene is called directly after opening the scene tab. The wait holds until the
        // project's scene text contains "Welcome", so the scene parsed next is the one put on the
        // gateway.
        MainActivity.downloadScene();
        assertTrue(home.app.waitFor(() -> MyApplication.getInstances().getProject().getScenetext() != null
                && MyApplication.getInstances().getProject().getScenetext().contains("Welcome")));
        // The first porfile entry is the only one, "Welcome"; it is handed to the setup page in
        // the extra "PorfileBean".
        DownloadScene.PorfileBean scene = new Gson().fromJson(MyApplication.getInstances().getProject().getScenetext(), DownloadScene.class).getPorfile().get(0);
        home.app.current().startActivity(new Intent(home.app.current(), SceneAdvancedSetupActivity.class).putExtra("PorfileBean", scene));
        assertTrue(home.app.waitForScreen(SceneAdvancedSetupActivity.class));
    }

    @Test
    public void lockOpenedWhileBindingBecomesTheScenesTrigger() throws Exception {
        openSceneSetup();
        home.app.click("binding_lock_parent");
        assertTrue(home.app.waitForScreen(BindingLockListActivity.class));
        home.app.click("add_device");
        assertTrue(home.app.waitForScreen(BindingLockActivity.class));
        // a key press is no lock opening
        home.gateway.report(32, 1, 1);
        // settle runs pending work before the check, so any reaction to the key report would
        // already show as a change of screen.
        home.app.settle();
        assertTrue(home.app.current() instanceof BindingLockActivity);
        // A report from device 31 on point 288 with data 2 is what brings up EditLockNameDialog.
        home.gateway.report(31, 288, 2);
        assertTrue(home.app.waitForScreen(EditLockNameDialog.class));
        home.app.type("KeyName", "Front").click("TextMakeSure");
        assertTrue(home.app.waitForScreen(BindingLockListActivity.class));
        ViewGroup list = (ViewGroup) home.app.view("LockListRecyclerView");
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(list, "Front") != null));
        // The gateway must have received db_sceneaddtg with true in it.
        assertTrue(home.got("db_sceneaddtg", "true"));

        // Removal counts as done only when db_scenedeltg has been answered with ok and the row
        // with "Front" is gone from the list.
        DeviceHome.inRow(list, "Front", "item_right").performClick();
        assertTrue(home.app.waitFor(() -> home.got("db_scenedeltg", "ok")));
        assertTrue(home.app.waitFor(() -> DeviceHome.textView((ViewGroup) home.app.view("LockListRecyclerView"), "Front") == null));
    }

    @Test
    public void keyPressedWhileBindingBecomesTheScenesTrigger() throws Exception {
        openSceneSetup();
        home.app.click("binding_key_parent");
        assertTrue(home.app.waitForScreen(BindingKeyListActivity.class));
        home.app.click("AddKey");
        assertTrue(home.app.waitForScreen(BindingKeyActivity.class));
        home.gateway.report(32, 2, 1);
        // For the key, the naming step is detected as any dialog showing, not by its class.
        assertTrue(home.app.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        home.app.type("KeyName", "Night").click("TextMakeSure");

        assertTrue(home.app.waitForScreen(BindingKeyListActivity.class));
        assertTrue(home.app.waitFor(() -> DeviceHome.textView((ViewGroup) home.app.view("KeyListRecyclerView"), "Night") != null));

        DeviceHome.inRow((ViewGroup) home.app.view("KeyListRecyclerView"), "Night", "item_right").performClick();
        assertTrue(home.app.waitFor(() -> DeviceHome.textView((ViewGroup) home.app.view("KeyListRecyclerView"), "Night") == null));
        // Once "Night" is removed, the list has no children at all, so it was the only key bound.
        assertEquals(0, ((ViewGroup) home.app.view("KeyListRecyclerView")).getChildCount());
    }
}
