/*
 * Checks the lock's user screen against users placed on the cloud for the rig's lock. openUsers
 * builds the rig with gesture pattern 0125 and adds two lock users by device id. It then opens the
 * lock screen, presses the user-management button, draws the pattern, and waits until user 2's row
 * is listed. Each test works on the list view that openUsers returns. usersOnTheCloud reads the
 * user ids back with the rig's lock id and project, so a test can compare the screen with what the
 * cloud keeps.
 */
package com.dalranix.second.menred.ui.activity.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.doorlock.GetLockUser;
import com.dalranix.second.menred.entity.doorlock.LockUser;
import com.dalranix.second.menred.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The lock's users: listed, named, removed from the lock; a duress user's emergency contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class LockUsersTest {
    /**
     * Set by openUsers, which each test calls first; tearDown closes it.
     */
    private LockRig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    /** The lock with its owner (user 1, fingerprint) and a duress user (2, password), on the user screen. */
    private ViewGroup openUsers() throws Exception {
        // The users are put on the cloud before the lock screen opens, so the first load of the
        // user screen finds both.
        rig = new LockRig(0).gesture("0125");
        // Both remarks are empty, and the tests find the rows by the ids "1" and "2"; user 1 is
        // the row that shows the administrator label.
        rig.home.cloud.addLockUser(rig.lockId, "{\"userid\":1,\"level\":1,\"type\":1,\"remark\":\"\",\"mobile\":\"\"}");
        rig.home.cloud.addLockUser(rig.lockId, "{\"userid\":2,\"level\":3,\"type\":2,\"remark\":\"\",\"mobile\":\"\"}");
        rig.openLock();
        // press taps only after the screen knows whether a gesture password is set, because the
        // button acts on that answer.
        rig.press("image_user_management");
        rig.draw(0, 1, 2, 5);
        assertTrue(rig.home.app.waitForScreen(MenSuoYongHuGuanLiActivity.class));
        ViewGroup list = (ViewGroup) rig.home.app.view("recyclerView");
        // Waiting for user 2, the last one added, shows the list has loaded; user 1's row is then
        // checked straight away.
        assertTrue(rig.home.app.waitFor(() -> DeviceHome.textView(list, "2") != null));
        return list;
    }

    /**
     * Returns the ids in the order the cloud lists them; the delete test compares the result with
     * List.of(1).
     */
    private List<Integer> usersOnTheCloud() throws Exception {
        GetLockUser request = new GetLockUser();
        request.setDeviceid(rig.lockId);
        request.setProejctid(SPUtils.getProjectId(MyApplication.context));
        List<Integer> ids = new ArrayList<>();
        // execute runs the Retrofit call on the test thread, so the ids reflect the cloud at that
        // moment and not the screen.
        for (LockUser.MsgbodyBean u : MyApplication.mibeeAPI.ChaXunMenSuoYongHu(request, SPUtils.getToken(MyApplication.context)).execute().body().getMsgbody()) {
            ids.add(u.getUserid());
        }
        return ids;
    }

    @Test
    public void usersAreListedNamedAndDeleted() throws Exception {
        ViewGroup list = openUsers();
        assertNotNull(DeviceHome.textView(list, "1"));
        assertNotNull(DeviceHome.textView(list, LockRig.s(R.string.administrator)));

        // a remark equal to what the row shows is refused
        DeviceHome.inRow(list, "1", "text_set_bei_zhu").performClick();
        rig.home.app.type("et_msg", "1").click("btn_pos");
        assertEquals(LockRig.s(R.string.remarkNameCannotBeTheSame), ShadowToast.getTextOfLatestToast());
        // The remark dialog is opened again from the row for the second try; the wait on "Mum"
        // covers the round trip before the row is redrawn.
        DeviceHome.inRow(list, "1", "text_set_bei_zhu").performClick();
        rig.home.app.type("et_msg", "Mum").click("btn_pos");
        assertTrue(rig.home.app.waitFor(() -> DeviceHome.textView(list, "Mum") != null));

        // Deleting first asks for confirmation; the test checks the dialog's message view before
        // it clicks make_sure.
        DeviceHome.inRow(list, "2", "text_delete").performClick();
        assertEquals(LockRig.s(R.string.areYouSureYouWantToDeleteThisUser), rig.home.app.text("message"));
        rig.home.app.click("make_sure");
        // Row 2 is awaited before the toast is read, so the toast is the one that follows the
        // delete.
        assertTrue(rig.home.app.waitFor(() -> DeviceHome.textView(list, "2") == null));
        assertEquals(LockRig.s(R.string.deleteUserSuccessful), ShadowToast.getTextOfLatestToast());
        // Only user 1 is left on the cloud, which shows that the delete went past the screen.
        assertEquals(List.of(1), usersOnTheCloud());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void remarkDialogIsDrawn() throws Exception {
        ViewGroup list = openUsers();
        DeviceHome.inRow(list, "1", "text_set_bei_zhu").performClick();
        File png = File.createTempFile("remark", ".png");
        rig.home.app.shot(png.getPath());
        // Both checks must hold: the dialog's background has been laid out with a width above 0,
        // and the PNG file is not empty.
        assertTrue(rig.home.app.view("lLayout_bg").getWidth() > 0 && png.length() > 0);
    }

    @Test
    public void duressUserGetsAnEmergencyContactWithTheSmsCode() throws Exception {
        ViewGroup list = openUsers();
        // only the duress user has contacts
        assertEquals(View.GONE, DeviceHome.inRow(list, "1", "text_set_emergency_contact").getVisibility());
        DeviceHome.inRow(list, "2", "text_set_emergency_contact").performClick();
        assertTrue(rig.home.app.waitForScreen(ActivityEmergencyContact.class));
        rig.home.app.click("view_add_emergency_contact");
        assertTrue(rig.home.app.waitForScreen(TianJiaJinJiLianXiRenActivity.class));
        String mobile = "13800138000";
        // Asking for a code makes the cloud hold one for this mobile; the wait ends once it
        // exists.
        rig.home.app.type("editext_mobile", mobile).click("text_get_verification_code");
        assertTrue(rig.home.app.waitFor(() -> rig.home.cloud.getSmsCode(mobile) != null));
        rig.home.app.click("text_save");
        // Saving with the code field still empty is refused with this toast, even though a code
        // was sent.
        assertEquals(LockRig.s(R.string.verificationCodeCannotBeEmpty), ShadowToast.getTextOfLatestToast());
        // The code is read from the cloud's record for this mobile, as a person would read it from
        // the SMS.
        rig.home.app.type("editext_yan_zheng_ma", rig.home.cloud.getSmsCode(mobile)).click("text_save");

        assertTrue(rig.home.app.waitForScreen(ActivityEmergencyContact.class));
        // Same id as the user list, but it is looked up on the contact screen, which is now the
        // current screen.
        ViewGroup contacts = (ViewGroup) rig.home.app.view("recyclerView");
        assertTrue(rig.home.app.waitFor(() -> DeviceHome.textView(contacts, mobile) != null));
        // No confirmation step follows this delete; the wait covers the row leaving once the
        // answer arrives.
        DeviceHome.inRow(contacts, mobile, "text_delete").performClick();
        assertTrue(rig.home.app.waitFor(() -> DeviceHome.textView(contacts, mobile) == null));
    }
}
