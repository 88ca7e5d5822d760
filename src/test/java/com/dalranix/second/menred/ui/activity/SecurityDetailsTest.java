/*
 * Drives the security details screen for one door sensor whose arming data point starts at 0. It
 * checks that the description text and switch image follow arming and disarming through the rig's
 * gateway. The test builds its own DeviceRig and tearDown closes it.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalranix.second.menred.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A security device armed and disarmed through the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityDetailsTest {
    private static final String DOOR_SENSOR = "{\"deviceid\":51,\"name\":\"Door sensor\",\"type\":\"security\",\"protocolid\":70,"
            + "\"dplist\":[{\"dpid\":9001,\"name\":\"armingsta\",\"data\":0}]}";

    private DeviceRig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void securityDeviceIsArmedAndDisarmed() throws Exception {
        rig = new DeviceRig(DOOR_SENSOR);
        rig.open(SecurityDetailsActivity.class, 51);
        // The expected texts come from string resources of the running activity, so the checks
        // hold in any locale.
        String disarmed = rig.app.current().getString(R.string.haveBeenAbandoned);
        String armed = rig.app.current().getString(R.string.haveProtection);
        assertEquals(disarmed, rig.app.text("protection_describe"));

        // Tapping the switch arms the sensor. The check waits because text and icon change only
        // after the gateway answers.
        rig.app.click("image_kai_guan");
        assertTrue(rig.app.waitFor(() -> rig.app.text("protection_describe").equals(armed)
                && rig.shows("image_kai_guan", R.mipmap.ic_bu_fang)));

        // A tap on the description itself disarms again.
        rig.app.click("protection_describe");
        assertTrue(rig.app.waitFor(() -> rig.app.text("protection_describe").equals(disarmed)));
    }
}
