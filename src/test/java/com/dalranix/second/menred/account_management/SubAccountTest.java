package com.dalranix.second.menred.account_management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.entity.request.AddChildByProjectTokenRequest;
import com.dalranix.second.menred.entity.request.BindMibeeRequest;
import com.dalranix.second.menred.entity.request.QueryHostBindListRequest;
import com.dalranix.second.menred.entity.request.QueryProjectTokenRequest;
import com.dalranix.second.menred.entity.response.QueryHostBindListResponse;
import com.dalranix.second.menred.my.ScanningCreateChildAccount;
import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.ui.activity.AccountLoginActivity;
import com.dalranix.second.menred.ui.activity.ActivityCreateChildAccounct;
import com.dalranix.second.menred.ui.activity.TransferAccountActivity;
import com.dalranix.second.menred.util.SPUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Sub-accounts of a project: creating one, its role, shares and devices, disabling and removing it, transferring the main account. */
@RunWith(RobolectricTestRunner.class)
public class SubAccountTest {
    /**
     * Lamp JSON for the owner's host; its deviceid 7 is what the saved permission JSON must later
     * list under room Living as "deviceID":7.
     */
    private static final String LAMP = "{\"deviceid\":7,\"name\":\"Lamp\",\"type\":\"lighting\",\"protocolid\":100,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"lnrdimpwr\",\"data\":1}]}";
    private final Context context = RuntimeEnvironment.getApplication();
    private final AccountSteps steps = new AccountSteps();
    private final AppDriver app = steps.app;
    /**
     * A fresh mobile for each test, since JUnit builds a new instance per test method, so accounts
     * made by earlier tests never collide with it.
     */
    private final String child = AccountSteps.newMobile();

    /**
     * Runs after every test, pass or fail, so no test leaves the app's broker connection open for
     * the next one.
     */
    @After
    public void closeBroker() {
        MQClient.getInstance().close2();
    }

    /** The owner's project with a lamp in room Living on floor 1F, signed in; the child account joined by the project's QR token. */
    private void homeWithJoinedChild() throws Exception {
        steps.newAccount();
        // addDevice returns what addRoom takes as the room's device, so room Living on floor 1F
        // holds the lamp before the app first fetches the project.
        steps.cloud.addRoom(steps.host, "1F", "Living", 0, steps.cloud.addDevice(steps.host, LAMP));
        steps.home();
        AddChildByProjectTokenRequest join = new AddChildByProjectTokenRequest();
        AddChildByProjectTokenRequest.CcBean cc = new AddChildByProjectTokenRequest.CcBean();
        // addAccount returns the new account's inner id, which the join request carries as the
        // account to add.
        cc.setInnerid(steps.cloud.addAccount(child, "secret2"));
        join.setCc(cc);
        join.setToken(steps.cloud.getProjectToken(steps.project));
        // The join skips the screens: it is sent with the owner's saved token, and errcode 0 means
        // the cloud accepted the token and added the account.
        assertEquals(0, MyApplication.mibeeAPI.mAddChildByProjectToken(join, SPUtils.getToken(context)).execute().body().getErrcode());
        toAccountManagement();
    }

    private void toAccountManagement() {
        app.click("go_to_account_management");
        assertTrue(app.waitForScreen(AccountManagementActivity.class));
    }

    private RecyclerView.ViewHolder row(int position) {
        // The list fills only after the cloud answers, so the wait polls until the position has a
        // bound view holder, and the screen's description becomes the failure message.
        RecyclerView list = (RecyclerView) app.view("child_content_RecyclerView");
        assertTrue(app.describe(), app.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The cloud's record of the account with this mobile on the project's host. */
    private QueryHostBindListResponse.Body member(String mobile) throws Exception {
        // Every account bound to the owner's host comes back in one list; the loop returns the
        // first with a matching mobile, or null when none matches, which the removal test relies
        // on.
        QueryHostBindListResponse all = MyApplication.mibeeAPI.GetAllCustomer(
                new QueryHostBindListRequest(new QueryHostBindListRequest.EcBean(steps.host)), SPUtils.getToken(context)).execute().body();
        for (QueryHostBindListResponse.Body b : all.getMsgbody()) {
            if (mobile.equals(b.getMobile())) {
                return b;
            }
        }
        return null;
    }

    private boolean toast(int id) {
        // Compares the string resource's text with the latest toast on each poll, so a toast shown
        // a little after the click still counts.
        return app.waitFor(() -> context.getString(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the logo is drawn over the code, as a person sees it
    public void aSubAccountIsCreatedAsADebuggingAccount() throws Exception {
        steps.home();
        steps.cloud.addAccount(child, "secret2");
        toAccountManagement();
        app.click("image_more").click("create_child_account");
        assertTrue(app.waitForScreen(ScanningCreateChildAccount.class));
        // The QR code is read from the ImageView's drawn bitmap, so the check covers what the
        // screen shows, not the value the screen was given.
        Bitmap qr = ((BitmapDrawable) ((ImageView) app.view("scanning_code_image")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells zxing the image holds only the code; the decoded text must equal the
        // project's token on the cloud.
        assertEquals(steps.cloud.getProjectToken(steps.project), new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        app.click("phone_number_create_account");
        assertTrue(app.waitForScreen(ActivityCreateChildAccounct.class));
        // The owner's own mobile is refused with a toast even though the SMS code typed is not one
        // the cloud sent.
        app.type("edit_phone", steps.mobile).type("edit_sms_code", "123456").click("submit");
        assertTrue(toast(R.string.cannotAssignChildAccountToYourself));
        app.type("edit_phone", child).click("send_sms_code");
        // image_tiao_shi is clicked before submitting, and the account created this way reads back
        // level 2, unlike the level 3 of the Singapore test that skips it.
        app.type("edit_sms_code", steps.smsCode(child)).click("image_tiao_shi").click("submit");
        assertTrue(toast(R.string.createChildAccountSuccessful));
        assertTrue(app.describe(), app.waitForScreen(AccountManagementActivity.class));
        // The newly created account is expected as the list's first row.
        assertEquals(child, ((android.widget.TextView) row(0).itemView.findViewById(R.id.phone)).getText().toString());
        assertEquals(2, member(child).getLevel());
    }

    /** Leaving the QR code screen while the cloud has not answered a refresh yet: its late refusal shows no dialog on the closed screen. */
    @Test
    public void leavingTheQrCodeScreenBeforeTheCloudAnswersShowsNothingThere() throws Exception {
        steps.home();
        toAccountManagement();
        app.click("image_more").click("create_child_account");
        assertTrue(app.waitForScreen(ScanningCreateChildAccount.class));
        // on another phone the owner unbinds the home's gateway, and the cloud drops the home
        assertEquals(0, MyApplication.mibeeAPI.BindMibee(new BindMibeeRequest(new BindMibeeRequest.CcBean(steps.account),
                new BindMibeeRequest.EcBean(steps.host), 2), SPUtils.getToken(context)).execute().body().getErrcode());
        synchronized (steps.cloud) { // the cloud is slow to answer
            app.click("refresh_project_token").back().back();
            assertTrue(app.describe(), app.waitForScreen(AccountManagementActivity.class));
        }
        QueryProjectTokenRequest ask = new QueryProjectTokenRequest(); // asked after the screen's refresh, so answered after it
        ask.setPc(new QueryProjectTokenRequest.PcBean());
        ask.getPc().setInnerid(steps.project);
        // -1 is the refusal the screen's own refresh also gets, now for a screen that is already
        // closed.
        assertEquals(-1, MyApplication.mibeeAPI.mQueryProjectToken(ask, SPUtils.getToken(context)).execute().body().getErrcode());
        // Settling runs the late answer's callbacks; the latest dialog, if any, must not be
        // showing.
        app.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }

    @Test
    public void aSubAccountWithAnEightDigitSingaporeNumberIsCreated() throws Exception {
        // A local number starting with 8 built from a fresh mobile; the cloud stores the account
        // under 65 followed by it, and the SMS code is looked up under that full number.
        String local = "8" + AccountSteps.newMobile().substring(4);
        steps.home();
        steps.cloud.addAccount("65" + local, "secret2");
        toAccountManagement();
        app.click("image_more").click("create_child_account");
        assertTrue(app.waitForScreen(ScanningCreateChildAccount.class));
        app.click("phone_number_create_account");
        assertTrue(app.waitForScreen(ActivityCreateChildAccounct.class));
        // Picking Singapore returns to the create screen with the code 65 shown, which the
        // submitted account then carries.
        app.click("countryParent").tap(context.getString(R.string.singapore));
        assertTrue(app.describe(), app.waitForScreen(ActivityCreateChildAccounct.class));
        assertEquals("65", app.text("countryCode"));
        app.type("edit_phone", local).click("send_sms_code");
        app.type("edit_sms_code", steps.smsCode("65" + local)).click("submit");
        assertTrue(app.describe(), toast(R.string.createChildAccountSuccessful));
        assertTrue(app.describe(), app.waitForScreen(AccountManagementActivity.class));
        assertEquals(3, member("65" + local).getLevel());
    }

    @Test
    public void aNormalSubAccountSeesNoDeviceManagementOnItsMyTab() throws Exception {
        homeWithJoinedChild();
        // The owner signs out from settings so the child can sign in on the same app.
        app.click("relativeLayout_back").click("go_to_setting").click("exit_login");
        assertTrue(app.waitForScreen(AccountLoginActivity.class));
        app.click("text_login").type("edit_text_phone_number", child).type("edit_verification_code_and_password", "secret2");
        app.click("text_login");
        // The child picks the project named Home from the project list after signing in.
        steps.pick("Home");
        app.click("tab_my");
        // Waiting for go_to_timing to be shown first means the My tab is on screen, so the hidden
        // device management entry cannot be put down to the tab not having appeared yet.
        assertTrue(app.describe(), app.waitFor(() -> app.view("go_to_timing").isShown()));
        assertFalse(app.view("go_to_device_management").isShown());
    }

    /** On the permission area screen: the 1F tab, then its first device row. */
    private void tickTheFirstDeviceOn1F() {
        // The tab index equals the position of floor 1F in the stored project's floor list; with
        // no 1F floor the loop runs off the list's end and throws.
        int floor = 0;
        while (!"1F".equals(MyApplication.getInstances().getProject().getFloors().get(floor).getFloorname())) {
            floor++;
        }
        // A final copy of the index, needed by the lambdas below.
        int tab = floor;
        RecyclerView floors = (RecyclerView) app.view("floor_tab_recycler_view");
        assertTrue(app.waitFor(() -> floors.findViewHolderForAdapterPosition(tab) != null));
        floors.findViewHolderForAdapterPosition(tab).itemView.performClick();
        ActivityDevicePermissionArea area = (ActivityDevicePermissionArea) app.current();
        // The floor's fragment creates its view only after the main looper runs, so the wait polls
        // until it exists.
        assertTrue(app.settle().waitFor(() -> area.fragmentList.get(tab).getView() != null));
        RecyclerView devices = area.fragmentList.get(tab).getView().findViewById(R.id.recyclerView);
        assertTrue(app.waitFor(() -> {
            // Each poll measures and lays out the device list at 1080x1920, which binds its view
            // holders; position 1, not 0, is clicked as the first device row.
            devices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            devices.layout(0, 0, 1080, 1920);
            return devices.findViewHolderForAdapterPosition(1) != null;
        }));
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    @Test
    public void roleSharesAndDevicesOfASubAccountAreSaved() throws Exception {
        homeWithJoinedChild();
        row(0).itemView.performClick();
        assertTrue(app.settle().waitForScreen(ActivityChildAccountDetails.class));
        // The joined account is shown as a normal account before any change.
        assertEquals(context.getString(R.string.normalAccount), app.text("level_description"));
        // share_timing_switch is clicked twice, so it ends where it began, and the saved shares
        // must read scene 1, schedule 0, linkage 1.
        app.click("tiao_shi_parent").click("rightSwitch").click("share_timing_switch").click("share_link_switch")
                .click("share_timing_switch").click("go_to_permission_area");
        assertTrue(app.waitForScreen(ActivityDevicePermissionArea.class));
        tickTheFirstDeviceOn1F();
        // The area screen's save returns to the details screen; only the details save sends the
        // permission to the cloud, confirmed by the toast.
        app.click("save");
        assertTrue(app.waitForScreen(ActivityChildAccountDetails.class));
        app.click("save");
        assertTrue(toast(R.string.modifyChildPermissionSuccessful));

        QueryHostBindListResponse.Body saved = member(child);
        // After the tiao_shi_parent option the account's level reads back as 2.
        assertEquals(2, saved.getLevel());
        assertTrue(saved.getPermission(), saved.getPermission().contains("\"sharescene\":1,\"shareschedule\":0,\"sharelinkage\":1"));
        // The regex needs room Living's devices array to hold deviceID 7 before that array's first
        // closing bracket.
        assertTrue(saved.getPermission(), saved.getPermission().matches(".*\"roomname\":\"Living\",\"devices\":\\[\\{[^]]*\"deviceID\":7.*"));
    }

    @Test
    public void devicesChosenBeforeThePhoneIsTurnedAreSaved() throws Exception {
        homeWithJoinedChild();
        row(0).itemView.performClick();
        assertTrue(app.settle().waitForScreen(ActivityChildAccountDetails.class));
        app.click("go_to_permission_area");
        assertTrue(app.waitForScreen(ActivityDevicePermissionArea.class));
        tickTheFirstDeviceOn1F();
        // Rotating recreates the activity; the device ticked before it must still be in the
        // permission the save sends.
        app.rotate();
        assertTrue(app.waitForScreen(ActivityDevicePermissionArea.class));
        app.click("save");
        assertTrue(app.waitForScreen(ActivityChildAccountDetails.class));
        app.click("save");
        assertTrue(toast(R.string.modifyChildPermissionSuccessful));
        String permission = member(child).getPermission();
        assertTrue(permission, permission.matches(".*\"roomname\":\"Living\",\"devices\":\\[\\{[^]]*\"deviceID\":7.*"));
    }

    @Test
    public void aSubAccountIsDisabledThenRemoved() throws Exception {
        homeWithJoinedChild();
        // The row's switch disables the account on the cloud, so isenabled reads back 0.
        row(0).itemView.findViewById(R.id.rightSwitch).performClick();
        assertTrue(toast(R.string.modifyChildPermissionSuccessful));
        assertEquals(0, member(child).getIsenabled());
        // item_right removes the account: the list empties and member finds no such mobile on the
        // host.
        row(0).itemView.findViewById(R.id.item_right).performClick();
        assertTrue(app.waitFor(() -> ((RecyclerView) app.view("child_content_RecyclerView")).getAdapter().getItemCount() == 0));
        assertEquals(null, member(child));
    }

    @Test
    public void theMainAccountIsTransferredWithTheNewOwnersCode() throws Exception {
        homeWithJoinedChild();
        app.click("image_more").click("transfer_main_account");
        assertTrue(app.waitForScreen(TransferAccountActivity.class));
        app.type("edit_phone_number", child).click("send_sms_code");
        String code = steps.smsCode(child);
        // A wrong code made from the right one, e.g. 123456 becomes 234560; the screen stays and
        // the child keeps level 3.
        app.type("edit_sms_code", code.substring(1) + "0").click("submit");
        assertTrue(app.current() instanceof TransferAccountActivity);
        assertEquals(3, member(child).getLevel());
        // With the right code the app goes back to the login screen, and the owner and the child
        // swap levels 1 and 3.
        app.type("edit_sms_code", code).click("submit");
        assertTrue(app.waitForScreen(AccountLoginActivity.class));
        assertEquals(context.getString(R.string.mainAccountTransferSuccessful), ShadowToast.getTextOfLatestToast());
        assertEquals(1, member(child).getLevel());
        assertEquals(3, member(steps.mobile).getLevel());
    }
}
