/*
 * Drives the app through DeviceHome's app driver from YinLiangKongZhiActivity under Robolectric,
 * with a fresh home opened in setUp and closed in tearDown for each test. One test types a Wi-Fi
 * name and password on BindXiaoBaiActivity, then decodes the bitmap shown by QRCodeActivity with
 * ZXing and compares the JSON it carries. The other binds an address on BindRuoQiActivity and
 * checks it twice: in the cloud's project record, and in the field shown when the page is opened
 * again.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The voice control page: a speaker is given the Wi-Fi by a QR code it reads, and a voice
 * service is bound to the project by its address (kept by the cloud).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceControlTest {
    private final DeviceHome home = new DeviceHome();

    @Before
    public void setUp() throws Exception {
        home.open();
        home.app.start(YinLiangKongZhiActivity.class);
    }

    @After
    public void tearDown() {
        home.close();
    }

    /**
     * Resolves a string resource through the Robolectric application, so expected texts come from
     * the same resources the app shows.
     */
    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void theQrCodeCarriesTheWifiTyped() throws Exception {
        home.app.click("go_to_bind_xiao_bai");
        assertTrue(home.app.waitForScreen(BindXiaoBaiActivity.class));
        // With only a name typed, the QR button is refused with a toast and the screen stays put,
        // so a password is needed before any code is made.
        home.app.type("edit_wifi_name", "HomeNet").click("create_qr_code");
        assertEquals(s(R.string.pleaseEnterTheWIFIPasswordManually), ShadowToast.getTextOfLatestToast());
        assertTrue(home.app.current() instanceof BindXiaoBaiActivity);

        home.app.type("edit_wifi_password", "pa55word").click("create_qr_code");
        assertTrue(home.app.waitForScreen(QRCodeActivity.class));
        // The drawable is cast to BitmapDrawable to reach its pixels. getPixels fills a
        // width*height ARGB array row by row, with a stride equal to the width. RGBLuminanceSource
        // turns these into grey levels, and HybridBinarizer into black and white for the decoder.
        Bitmap qr = ((BitmapDrawable) ((ImageView) home.app.view("imageQr")).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded text must match exactly, key order included: ssid first, then pwd.
        assertEquals("{\"ssid\":\"HomeNet\",\"pwd\":\"pa55word\"}", text);
    }

    @Test
    public void aVoiceServiceAddressIsBoundToTheProject() {
        home.app.click("go_to_bind_ruo_qi");
        assertTrue(home.app.waitForScreen(BindRuoQiActivity.class));
        home.app.click("text_bind_ruo_qi");
        // An empty address gives no toast at all, so the latest toast stays null.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        home.app.type("edit_ruo_qi_url", "http://127.0.0.1/voice").click("text_bind_ruo_qi");
        assertTrue(home.app.waitFor(() -> s(R.string.bindingRuoQiSuccessful).equals(ShadowToast.getTextOfLatestToast())));
        // The address is read from the cloud's project JSON under the key rokidurl, not from the
        // screen.
        assertEquals("http://127.0.0.1/voice", home.cloud.getProjectJson(home.project).get("rokidurl").getAsString());

        home.app.click("relativeLayout_back");
        assertTrue(home.app.waitForScreen(YinLiangKongZhiActivity.class));
        home.app.click("go_to_bind_ruo_qi");
        assertTrue(home.app.waitForScreen(BindRuoQiActivity.class));
        // After leaving the page and entering it again, the field still shows the bound address.
        assertEquals("http://127.0.0.1/voice", home.app.text("edit_ruo_qi_url"));
    }
}
