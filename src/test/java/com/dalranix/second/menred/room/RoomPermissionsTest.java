/*
 * Robolectric tests of the room permission screen, which lists a project's sub-account and
 * switches its access to a room. Each test checks both the switch's tag and the rule the cloud
 * stores. setUp builds the owner's project with a curtain in Living, fetches an API token and
 * creates a second account. It joins that account to the project through the project's token and
 * names it Kid, and each MyApplication.mibeeAPI call must answer errcode 0. openRoomPermissions
 * goes from the home tab into the room's menu, and cloudPermission reads the stored rule back
 * through the same API.
 */
package com.dalranix.second.menred.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.ProjectHome;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.dialog.RoomDetailsDialog2;
import com.dalranix.second.menred.entity.GengXinRoomZhangHaoQuanxian;
import com.dalranix.second.menred.entity.request.AddChildByProjectTokenRequest;
import com.dalranix.second.menred.entity.request.AuthTokenRequest;
import com.dalranix.second.menred.entity.request.QueryHostBindListRequest;
import com.dalranix.second.menred.entity.request.UpdateAccountRequest;
import com.dalranix.second.menred.entity.response.QueryHostBindListResponse;
import com.dalranix.second.menred.entity.response.mibee.ProjectListResponse;
import com.dalranix.second.menred.ui.activity.roomdetalis.ChaKanFangJianQuanXianActivity;
import com.dalranix.second.menred.ui.activity.roomdetalis.RoomDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A room's permissions per sub-account, opened from the room's menu, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomPermissionsTest {
    private ProjectHome home;
    private AppDriver app;
    private String child;
    private String childMobile;
    private String token;

    /** The permission the cloud keeps for the sub-account on the project's host. */
    private String cloudPermission() throws Exception {
        // Fetches every account bound to the host with a blocking execute() and returns the
        // permission of the one whose inner id is child.
        for (QueryHostBindListResponse.Body b : MyApplication.mibeeAPI.GetAllCustomer(new QueryHostBindListRequest(
                new QueryHostBindListRequest.EcBean(home.host)), token).execute().body().getMsgbody()) {
            if (child.equals(b.getInnerid())) {
                return b.getPermission();
            }
        }
        // A missing sub-account fails the test instead of returning null.
        throw new AssertionError("no sub-account");
    }

    private View childRow() {
        // Exactly one row, the sub-account, must be listed before its view is returned.
        RecyclerView list = home.laidOut("recycler_view");
        assertEquals(1, list.getAdapter().getItemCount());
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The owner's project with a curtain in room Living, and a sub-account "Kid" joined by the project's token. */
    @Before
    public void setUp() throws Exception {
        home = new ProjectHome();
        app = home.app;
        home.cloud.addRoom(home.host, "1F", "Living", 0, home.cloud.addDevice(home.host, HomeTabTest.CURTAIN));
        // Token from MyApplication.appid and appsert, used for every direct API call in this
        // class.
        token = MyApplication.mibeeAPI.GetAuthtoken(new AuthTokenRequest(MyApplication.appid, MyApplication.appsert))
                .execute().body().getToken();
        // 136 followed by nanoTime mod 100000000; for example, 123456789012 gives 13656789012.
        // This keeps mobiles distinct across runs, and a small remainder yields a shorter number.
        childMobile = "136" + (System.nanoTime() % 100000000);
        child = home.cloud.addAccount(childMobile, "pw654321");
        AddChildByProjectTokenRequest join = new AddChildByProjectTokenRequest();
        AddChildByProjectTokenRequest.CcBean cc = new AddChildByProjectTokenRequest.CcBean();
        cc.setInnerid(child);
        join.setCc(cc);
        // Joins through the project's own token from the cloud; errcode 0 means it was accepted.
        join.setToken(home.cloud.getProjectToken(home.project));
        assertEquals(0, MyApplication.mibeeAPI.mAddChildByProjectToken(join, token).execute().body().getErrcode());
        UpdateAccountRequest name = new UpdateAccountRequest();
        UpdateAccountRequest.CustomerBean customer = new UpdateAccountRequest.CustomerBean(child);
        customer.setNickname("Kid");
        name.setCustomer(customer);
        // Kid is the name the permission list must show.
        assertEquals(0, MyApplication.mibeeAPI.UpdateAccount(name, token).execute().body().getErrcode());
    }

    /** The cloud stores this rule for the sub-account, as the owner's grant would. */
    private void grantChild(String permission) throws Exception {
        // cc names the sub-account and ec the host; the permission JSON is stored as given.
        GengXinRoomZhangHaoQuanxian grant = new GengXinRoomZhangHaoQuanxian();
        GengXinRoomZhangHaoQuanxian.CcBean cc = new GengXinRoomZhangHaoQuanxian.CcBean();
        cc.setInnerid(child);
        GengXinRoomZhangHaoQuanxian.EcBean ec = new GengXinRoomZhangHaoQuanxian.EcBean();
        ec.setSrcaddress(home.host);
        grant.setCc(cc);
        grant.setEc(ec);
        grant.setPermission(permission);
        assertEquals(0, MyApplication.mibeeAPI.GengXinRoomZhangHaoQuanxian(grant, token).execute().body().getErrcode());
    }

    /** From the home tab into the room, then its menu's permission entry. */
    private void openRoomPermissions() {
        // The first device row on the home tab opens the room details.
        home.laidOut("device_recycler_view").findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(app.waitForScreen(RoomDetailsActivity.class));
        // message opens the room's menu dialog. What the entry tap leads to depends on the
        // account, so callers check the next screen themselves.
        app.click("message");
        assertTrue(app.waitForScreen(RoomDetailsDialog2.class));
        app.click("cha_kan_quan_xian");
    }

    @Test
    public void theOwnerGrantsAndWithdrawsARoomForASubAccount() throws Exception {
        home.open();
        openRoomPermissions();
        assertTrue(app.waitForScreen(ChaKanFangJianQuanXianActivity.class));
        // Waits for the list's adapter, which is set once the data has loaded.
        assertTrue(app.describe(), app.waitFor(() -> ((RecyclerView) app.view("recycler_view")).getAdapter() != null));

        // Only the sub-account is listed (the owner is shown apart), without the room.
        assertEquals("Kid", ((TextView) childRow().findViewById(R.id.name)).getText().toString());
        // The switch state is read from its tag, Close or Open.
        assertEquals("Close", childRow().findViewById(R.id.rightSwitch).getTag());

        // The tap toggles access; the tag turning Open shows the screen took the cloud's answer.
        childRow().findViewById(R.id.switch_parent).performClick();
        assertTrue(app.waitFor(() -> "Open".equals(childRow().findViewById(R.id.rightSwitch).getTag())));
        // cloudPermission() runs twice, once as the failure message. The pattern needs floor 1F
        // with a single room Living holding only the curtain, id 8, with any numeric roomID.
        assertTrue(cloudPermission(), cloudPermission().matches(
                ".*\"floorname\":\"1F\",\"rooms\":\\[\\{\"roomID\":\\d+,\"roomname\":\"Living\",\"devices\":\\[\\{\"devicename\":\"Curtain\",\"deviceID\":8\\}\\]\\}\\].*"));

        childRow().findViewById(R.id.switch_parent).performClick();
        assertTrue(app.waitFor(() -> "Close".equals(childRow().findViewById(R.id.rightSwitch).getTag())));
        // Withdrawing leaves an empty rooms array in the stored rule.
        assertTrue(cloudPermission(), cloudPermission().contains("\"rooms\":[]"));
    }

    @Test
    public void grantingARoomKeepsTheSubAccountsOtherRoomOnThatFloor() throws Exception {
        // Study, with the lamp, is added on the same floor before opening, so the app's project
        // holds it as floor 0's second room.
        home.cloud.addRoom(home.host, "1F", "Study", 0, home.cloud.addDevice(home.host, HomeTabTest.LAMP));
        home.open();
        // The sub-account already holds Study, by the floor and room ids the app keeps for its lamp.
        ProjectListResponse.Device lamp = MyApplication.getInstances().getProject().getFloors().get(0).getRooms().get(1)
                .getFunctions().get(0).getDevices().get(0);
        // The rule uses the floor and room ids the app keeps for the lamp, so it names the same
        // Study the app shows.
        grantChild("{\"area\":[{\"floorID\":" + lamp.getFloorid() + ",\"floorname\":\"1F\",\"rooms\":[{\"roomID\":"
                + lamp.getRoomid() + ",\"roomname\":\"Study\",\"devices\":[{\"devicename\":\"Lamp\",\"deviceID\":7}]}]}]}");
        openRoomPermissions();
        assertTrue(app.waitForScreen(ChaKanFangJianQuanXianActivity.class));
        assertTrue(app.describe(), app.waitFor(() -> ((RecyclerView) app.view("recycler_view")).getAdapter() != null));
        // Holding only Study leaves Living's switch closed.
        assertEquals("Close", childRow().findViewById(R.id.rightSwitch).getTag());

        // The owner grants Living: the sub-account keeps Study of the same floor.
        childRow().findViewById(R.id.switch_parent).performClick();
        assertTrue(app.waitFor(() -> "Open".equals(childRow().findViewById(R.id.rightSwitch).getTag())));
        // The grant merges Living into the floor, so both rooms must be in the stored rule.
        assertTrue(cloudPermission(), cloudPermission().contains("\"roomname\":\"Study\""));
        assertTrue(cloudPermission(), cloudPermission().contains("\"roomname\":\"Living\""));
    }

    @Test
    public void aSubAccountIsToldItIsNotTheMainAccount() throws Exception {
        // The sub-account is given device 8 and then opens the project with its own mobile and
        // password.
        grantChild("{\"area\":[{\"rooms\":[{\"devices\":[{\"deviceID\":8}]}]}]}");
        home.open(childMobile, "pw654321");

        openRoomPermissions();
        // The toast appears on tapping the entry, and the room details stay the current screen.
        assertEquals(MyApplication.context.getString(R.string.youAreNotTheMainAccount), ShadowToast.getTextOfLatestToast());
        assertTrue(app.waitForScreen(RoomDetailsActivity.class));
    }
}
