package com.dalranix.second.menred.add.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a Mrdqlg distribution centre: searchqlg lists the centres the gateway hears, a new one
 * is picked and addqlg adds it; the project, fetched again, holds it and the list marks it
 * configured.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCentreTest {
    private final DeviceHome home = new DeviceHome();

    @Before
    public void setUp() throws Exception {
        home.room("Living").open();
        // Protocol 152 with type mrdqlgcenter is what the centre search lists; QLG77 is the serial
        // the cloud must then hold.
        home.gateway.inRange("{\"protocolid\":152,\"type\":\"mrdqlgcenter\",\"name\":\"Centre\",\"sn\":\"QLG77\",\"ipaddr\":\"127.0.0.1\",\"dplist\":[]}");
        home.app.start(AddDeviceActivity.class);
        home.app.click("mrdqlg_center_parent");
        assertTrue(home.app.waitForScreen(AddDeviceForMrdqlgCenter.class));
    }

    @After
    public void tearDown() {
        home.close();
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The first row's configState text, or null while the list has no rows, so waiting on a
     * non-null state waits for the search to list the centre.
     */
    private String state() {
        RecyclerView list = (RecyclerView) home.app.view("mrdqlg_center_list");
        return list.getChildCount() == 0 ? null : ((TextView) list.getChildAt(0).findViewById(R.id.configState)).getText().toString();
    }

    @Test
    public void aNewCentrePickedIsAddedAndThenShownConfigured() {
        home.app.click("search_mrdqlg_center_parent");
        assertTrue(home.app.waitFor(() -> s(R.string.newDistributionCenter).equals(state())));
        ((RecyclerView) home.app.view("mrdqlg_center_list")).getChildAt(0).performClick();
        home.app.click("make_sure");

        assertTrue(home.app.waitFor(() -> s(R.string.configured).equals(state())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(s(R.string.addSuccessful), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The centre is the first and only device on the host's cloud record.
        assertEquals("QLG77", home.cloud.getHostDevices(home.host).get(0).get("sn").getAsString());
        assertEquals("Centre", MyApplication.getInstances().getProject().getAllDevice().get(0).getName());
    }

    @Test
    public void addingWithNoCentrePickedAsksForOne() {
        home.app.click("search_mrdqlg_center_parent");
        assertTrue(home.app.waitFor(() -> state() != null));
        home.app.click("make_sure");
        // Without a pick, the toast asks for a device and nothing is sent to the cloud, whose
        // device list stays empty.
        assertEquals(s(R.string.pleaseSelectDevice), ShadowToast.getTextOfLatestToast());
        assertEquals(0, home.cloud.getHostDevices(home.host).size());
    }
}
