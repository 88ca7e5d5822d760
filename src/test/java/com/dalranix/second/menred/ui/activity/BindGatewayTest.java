/*
 * Opens a DeviceHome with one project, starts a second gateway server under a random 32-hex host
 * id, and before each test walks from the "my" tab's home list to the gateway search screen.
 * Binding is driven by the LAN search, which the shadowed network type gates, or by scan(), which
 * feeds the scanner's camera preview frames holding a generated QR code. Success is judged by the
 * toast, by the home list reaching two projects and by the cloud's record for the new host; the
 * shared-project test reads alert dialog messages instead. tearDown closes the home and stops the
 * extra gateway.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.dalranix.gatewaystub.GatewayServer;
import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.Gateway;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.my.ScanningChildAccountActivity;
import com.dalranix.second.menred.ui.activity.project.HomeListActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.UUID;

/**
 * Binding a gateway to the account from "my" tab's homes: found by the LAN search or read from
 * its QR code (a 32-hex GUID); and joining a shared project by its QR code (a project token).
 */
@RunWith(RobolectricTestRunner.class)
public class BindGatewayTest {
    private final DeviceHome home = new DeviceHome();
    private GatewayServer newGateway;
    /**
     * A UUID without its dashes is 32 hex characters, the gateway GUID form.
     */
    private final String newHost = UUID.randomUUID().toString().replace("-", "");

    @Before
    public void setUp() throws Exception {
        home.open();
        // The new gateway is running before any test searches or scans for it.
        newGateway = Gateway.start(newHost);
        // the project list offers "add home" only to an account with no project: one with a project adds it from "my" tab's homes
        home.app.click("tab_my").click("go_to_home_list");
        assertTrue(home.app.waitForScreen(HomeListActivity.class));
        home.app.click("add_home");
        assertTrue(home.app.waitForScreen(SearchMibeeActivity2.class));
    }

    @After
    public void tearDown() {
        home.close();
        newGateway.stop();
    }

    private int projects() {
        ListView list = (ListView) home.app.view("home_list_view");
        // 0 while no adapter is set, so waitFor keeps polling instead of failing on null.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void network(int type) {
        // Makes the active network a connected one of the given type; the bind button checks this
        // before searching.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the scanner and shows its camera a QR code of text. */
    private void scan(String text) throws Exception {
        // Robolectric offers no camera until a CameraInfo is added at index 0, so the scanner can
        // open one.
        Camera.CameraInfo info = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, info);
        home.app.click("text_scanning");
        assertTrue(home.app.waitForScreen(ScanningChildAccountActivity.class));
        // Reflection reaches the private mCaptureHelper and then its camera, the Camera the
        // scanner opened.
        Camera camera = (Camera) field(field(home.app.current(), "mCaptureHelper"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        Activity scanner = home.app.current();
        // zxing misses about one random code in a hundred drawn this way; the next frame shows the code
        // with another error correction, which it reads, until the scanner has what it read and closes.
        for (ErrorCorrectionLevel level : ErrorCorrectionLevel.values()) {
            if (scanner.isFinishing()) {
                break;
            }
            BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height,
                    Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, level));
            // A YUV 4:2:0 frame holds width*height luminance bytes plus half as many chroma bytes,
            // e.g. 640 by 480 gives 307200 + 153600 = 460800; only luminance is filled and the
            // chroma stays 0.
            byte[] frame = new byte[size.width * size.height * 3 / 2];
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    // Dark modules become 0 and light ones 255 in the luminance plane, so the
                    // decoder sees black on white.
                    frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
                }
            }
            shadowOf(camera).invokePreviewCallback(frame);
        }
        // After reading a code the scanner closes and the search screen is back.
        assertTrue(home.app.waitForScreen(SearchMibeeActivity2.class));
    }

    /** The scanner keeps its camera to itself: read it as the preview would reach it. */
    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null while no dialog is showing, so callers' waits keep polling until the message
        // appears.
        TextView message = d != null && d.isShowing() ? (TextView) d.findViewById(android.R.id.message) : null;
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void theGatewayFoundOnTheWifiIsBoundAndItsProjectListed() {
        // On a mobile network the search is refused with a toast and the screen stays.
        network(ConnectivityManager.TYPE_MOBILE);
        home.app.click("text_start_bind_mibee");
        assertEquals(s(R.string.pleaseConnectToTheSameWiFiAsTheHost), ShadowToast.getTextOfLatestToast());
        assertTrue(home.app.current() instanceof SearchMibeeActivity2);

        network(ConnectivityManager.TYPE_WIFI);
        home.app.click("text_start_bind_mibee");
        assertTrue(home.app.waitForScreen(HomeListActivity.class));
        assertEquals(s(R.string.bindingSuccessful), ShadowToast.getTextOfLatestToast());
        assertTrue(home.app.waitFor(() -> projects() == 2));
        // The cloud records a version for the new host only once a project stands on it.
        assertEquals("1.0.0", home.cloud.getHostVersion(newHost)); // a project now stands on the new gateway
    }

    @Test
    public void aGatewayQrCodeBindsThatGateway() throws Exception {
        scan(newHost);
        assertTrue(home.app.waitForScreen(HomeListActivity.class));
        assertEquals(s(R.string.bindingSuccessful), ShadowToast.getTextOfLatestToast());
        assertTrue(home.app.waitFor(() -> projects() == 2));
    }

    @Test
    public void aSharedProjectQrCodeJoinsItAndAnUnknownOneIsRefused() throws Exception {
        String owner = AccountSteps.newMobile();
        home.cloud.addAccount(owner, "pw");
        String shared = home.cloud.addProject(owner, "Cottage", UUID.randomUUID().toString().replace("-", ""));

        // 32 hex characters plus "0000" make 36, not the GUID form, so the scan is treated as a
        // project token the cloud does not know.
        scan(UUID.randomUUID().toString().replace("-", "") + "0000");
        assertEquals(s(R.string.willBeBindingProject), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The refusal shows the cloud's text followed by the scan-again prompt.
        assertTrue(home.app.waitFor(() -> ("invalid project token," + s(R.string.pleaseScanAgain)).equals(dialogMessage())));
        ShadowDialog.getLatestDialog().dismiss();

        // The token of "Cottage", a project of another account.
        scan(home.cloud.getProjectToken(shared));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(home.app.waitFor(() -> s(R.string.addProjectSuccessful).equals(dialogMessage())));
        ShadowDialog.getLatestDialog().dismiss();
        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(HomeListActivity.class));
        // Two projects: the account's own and the shared one.
        assertTrue(home.app.waitFor(() -> projects() == 2));
    }
}
