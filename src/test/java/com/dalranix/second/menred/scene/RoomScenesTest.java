/*
 * Opens the room scene picker for the project's first room with no scenes chosen yet. It ticks the
 * second of the two listed scenes and confirms. The page must finish with RESULT_OK, and the
 * gateway must then report Morning (scene 1) as the room's scene when it is asked the way the room
 * screen asks.
 */
package com.dalranix.second.menred.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.my.timing.RoomAddSceneActivity;
import com.dalranix.second.menred.netty.MQClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The scenes shown in a room: ticked on the room's scene page and kept by the gateway. */
@RunWith(RobolectricTestRunner.class)
public class RoomScenesTest {
    private final SceneHome home = new SceneHome();

    @After
    public void tearDown() {
        home.close();
    }

    @Test
    public void theTickedScenesBecomeTheRoomsScenes() throws Exception {
        home.open(SceneTabTest.TWO_SCENES);
        // This room innerid is used both for the picker's extra and for the later gateway query.
        String room = MyApplication.getInstances().getProject().getFloors().get(0).getRooms().get(0).getInnerid();
        // as the room screen's "+" opens it, with the room's scenes so far
        Intent intent = new Intent(home.app.current(), RoomAddSceneActivity.class)
                .putExtra("roominnerid", room).putIntegerArrayListExtra("sceneIds", new ArrayList<>());
        // Started for a result (request code 4) so that the picker's result code can be read back
        // from its shadow once it finishes.
        home.app.current().startActivityForResult(intent, 4);
        home.app.settle();
        assertTrue(home.app.waitForScreen(RoomAddSceneActivity.class));
        // findViewHolderForAdapterPosition below only finds holders for rows that are laid out.
        RecyclerView scenes = (RecyclerView) CreateSceneTest.laidOut(home.app.view("content_recycler_view"));
        assertEquals(2, scenes.getAdapter().getItemCount());
        Activity page = home.app.current();

        // Position 1 is Morning, the second scene in TWO_SCENES.
        scenes.findViewHolderForAdapterPosition(1).itemView.performClick();
        home.app.click("confirm_rl");

        // page was captured before confirming, because once it finishes the current screen is a
        // different one.
        assertTrue(home.app.waitFor(page::isDestroyed));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // what the room screen then asks the gateway
        MQClient.getInstance().sendMessage("{\"db_getRoomScene\":{\"roomid\":\"" + room + "\"}}");
        assertTrue(home.received("\"db_getRoomScene\":{\"roomid\":\"" + room + "\",\"scenelist\":[{\"sceneid\":1,\"scenename\":\"Morning\""));
    }
}
