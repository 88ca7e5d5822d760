package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.add.device.AddDeviceActivity;
import com.dalranix.second.menred.dialog.SelectFloorDialog;
import com.dalranix.second.menred.dialog.SelectRoomDialog;
import com.google.gson.JsonObject;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Adding a camera from the add-device page ("me" tab, device management): its model, serial number
 * and verification code, the power and Wi-Fi steps of that model, and binding it to a room (kept
 * by the cloud).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private final DeviceHome home = new DeviceHome();

    @Before
    public void setUp() throws Exception {
        home.room("Living").open();
        home.app.click("tab_my").click("go_to_device_management");
        assertTrue(home.app.waitForScreen(AddDeviceActivity.class));
        home.app.click("ying_shi_parent");
        assertTrue(home.app.waitForScreen(YingShiTypeActivity.class));
    }

    @After
    public void tearDown() {
        home.close();
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d != null && d.isShowing() ? (TextView) d.findViewById(android.R.id.message) : null;
        return message == null ? null : message.getText().toString();
    }

    private void serial(String model, String serial, String code) {
        home.app.click(model);
        assertTrue(home.app.waitForScreen(YingShiSerialNumberActivity.class));
        home.app.type("edit_xu_lie_hao", serial).type("edit_yan_zheng_ma", code).click("submit");
    }

    /** The C5HC steps from its serial number to its Wi-Fi state page. */
    private void c5hcWifi(String serial) {
        serial("c5hc_parent", serial, "ABCDEF");
        assertTrue(home.app.waitForScreen(C5HCConnectPowerActivity.class));
        home.app.click("image_select_parent").click("submit");
        assertTrue(home.app.waitForScreen(C5HCResetWifiActivity.class));
        home.app.click("submit");
        assertTrue(home.app.waitForScreen(C5HCConnectWifiActivity.class));
        home.app.type("wifi_password_edit", "wifipass1").click("next_step_parent");
        assertTrue(home.app.waitForScreen(C5HCConnectWifiStateActivity.class));
    }

    /** Lets the app's clock run until the Wi-Fi state page shows its success panel. */
    private boolean connected() {
        return home.app.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return home.app.view("item_connect_successful").getVisibility() == View.VISIBLE;
        });
    }

    /** On the binding page: names the camera, picks floor F1 and room Living, submits, confirms; the cloud holds it there. */
    private void bind(String name, String serial, int protocolid) {
        assertTrue(home.app.waitForScreen(C6TCBingProjectActivity.class));
        home.app.type("text_edit", name).click("select_lou_ceng");
        assertTrue(home.app.waitForScreen(SelectFloorDialog.class));
        home.app.click("make_sure");
        assertTrue(home.app.waitForScreen(C6TCBingProjectActivity.class));
        home.app.click("select_fang_jian");
        assertTrue(home.app.waitForScreen(SelectRoomDialog.class));
        home.app.click("make_sure");
        assertTrue(home.app.waitForScreen(C6TCBingProjectActivity.class));
        home.app.click("submit");
        assertTrue(home.app.waitFor(() -> "摄像头绑定成功,点击确定返回绑定设备首页！".equals(dialogMessage())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        JsonObject camera = home.cloud.getHostDevices(home.host).get(0);
        assertEquals(name, camera.get("name").getAsString());
        assertEquals(serial, camera.get("sn").getAsString());
        assertEquals("ABCDEF", camera.get("validatecode").getAsString());
        assertEquals(protocolid, camera.get("protocolid").getAsInt());
        assertEquals(home.rooms.get("Living"), camera.get("newroomid").getAsString());
    }

    @Test
    public void aDp1IsBoundToTheRoomPickedAndTheStepsClose() {
        serial("dp1_parent", "", "ABCDEF");
        assertEquals(s(R.string.pleaseEnterSerialNumber), ShadowToast.getTextOfLatestToast());
        home.app.type("edit_xu_lie_hao", "D12345678").click("submit");
        assertTrue(home.app.waitForScreen(DP1ConnectPowerActivity.class));
        home.app.click("submit");
        assertTrue(home.app.current() instanceof DP1ConnectPowerActivity); // power not confirmed yet
        home.app.click("image_select_parent").click("submit");
        assertTrue(home.app.waitForScreen(DP1ResetWifiActivity.class));
        home.app.click("submit");
        bind("Door cam", "D12345678", 803);
        assertTrue(home.app.waitForScreen(YingShiSerialNumberActivity.class));
    }

    /** Leaving the binding page while the cloud has not answered yet: its late answer shows no dialog on the closed page. */
    @Test
    public void leavingTheBindingPageBeforeTheCloudAnswersShowsNothingThere() {
        home.app.click("dp1_parent");
        home.app.type("edit_xu_lie_hao", "D12345679").type("edit_yan_zheng_ma", "ABCDEF").click("submit");
        assertTrue(home.app.waitForScreen(DP1ConnectPowerActivity.class));
        home.app.click("image_select_parent").click("submit");
        assertTrue(home.app.waitForScreen(DP1ResetWifiActivity.class));
        home.app.click("submit");
        assertTrue(home.app.waitForScreen(C6TCBingProjectActivity.class));
        home.app.click("select_lou_ceng").click("make_sure").click("select_fang_jian").click("make_sure");
        synchronized (home.cloud) { // the cloud is slow to answer
            home.app.click("submit").back().back();
            assertTrue(home.app.waitForScreen(DP1ResetWifiActivity.class));
        }
        assertTrue(home.app.waitFor(() -> !home.cloud.getHostDevices(home.host).isEmpty()));
        home.app.settle();
        assertEquals(null, dialogMessage());
    }

    /** A C6TC camera in reach joins the Wi-Fi: the success panel's bind button binds it, and the steps close. */
    @Test
    public void aC6tcInReachConnectsAndIsBound() {
        EZOpenSDK.inRange("C6000002");
        serial("c6tc_parent", "C6000002", "ABCDEF");
        assertTrue(home.app.waitForScreen(C6TCConnectPowerActivity.class));
        home.app.click("image_select_parent").click("submit");
        assertTrue(home.app.waitForScreen(C6TCResetWifiActivity.class));
        home.app.click("submit");
        assertTrue(home.app.waitForScreen(C6TCConfigWifiActivity.class));
        home.app.type("wifi_password_edit", "wifipass1").click("next_step_parent");
        assertTrue(home.app.waitForScreen(C6TCConnectWifiStateActivity.class));
        assertTrue(connected());
        home.app.click("bind_device");
        bind("Porch cam", "C6000002", 802);
        assertTrue(home.app.waitForScreen(YingShiTypeActivity.class));
    }

    /** A C5HC camera in reach joins the Wi-Fi: the success panel's bind button binds it, and the steps close. */
    @Test
    public void aC5hcInReachConnectsAndIsBound() {
        EZOpenSDK.inRange("C5000002");
        c5hcWifi("C5000002");
        assertTrue(connected());
        home.app.click("bind_device");
        bind("Yard cam", "C5000002", 801);
        assertTrue(home.app.waitForScreen(YingShiTypeActivity.class));
    }

    /** No camera of that serial is in the SDK stand-in's reach: the C5HC page gives up after its minute, and retry starts again. */
    @Test
    public void theC5hcWifiSetupEndsInItsErrorPanelAndRetries() {
        c5hcWifi("C5000001");
        for (int attempt = 0; attempt < 2; attempt++) {
            assertEquals(View.VISIBLE, home.app.view("item_connecting").getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            assertEquals(View.VISIBLE, home.app.view("item_connect_error").getVisibility());
            home.app.click("retry_connect");
        }
    }
}
