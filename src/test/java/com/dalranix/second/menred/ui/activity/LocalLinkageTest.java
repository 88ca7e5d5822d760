/*
 * Drives the gateway-side linkage screens. setUp signs a new account in through AccountSteps, adds
 * the Hall sensor and Hall lamp to a room given 1F and Hall, and starts a GatewayServer holding
 * one macro in MacroMibee.json. It then waits for the broker link before opening the linkage
 * chooser. Tests read and switch that macro through LocalLinkageListActivity and
 * ActivityLocalLinkageDetail, or replace the gateway's file under the app to provoke a refusal.
 * tearDown finishes every activity before it closes the MQClient and stops the gateway.
 */
package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.gatewaystub.GatewayServer;
import com.dalranix.second.menred.AccountSteps;
import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.Gateway;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.netty.MQClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/**
 * Local linkages, from the "my" tab of an account signed in from the launcher: the gateway stand-in keeps them in
 * MacroMibee.json; the app lists, switches and shows them over the broker, with the devices of
 * the project it stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalLinkageTest {
    /**
     * One macro, id 4, with Enable 1, listed as Enabled. Its trigger is point 3 of device 1 gt 30,
     * its constraint lt 60, and its action sets point 1 of device 2 to 1; each list gives one row
     * on the detail screen.
     */
    private static final String MACROS = "{\"ver\":1,\"resver\":0,\"macrolist\":[{\"macroid\":4,\"name\":\"Night light\",\"Enable\":1,"
            + "\"constLogic\":\"and\",\"Triggers\":[{\"devid\":1,\"dpid\":3,\"condition\":\"gt\",\"data\":30}],"
            + "\"Constraints\":[{\"devid\":1,\"dpid\":3,\"condition\":\"lt\",\"data\":60}],\"Actions\":[{\"devid\":2,\"dpid\":1,\"data\":1}]}]}";
    private static final String SENSOR = "{\"deviceid\":1,\"name\":\"Hall sensor\",\"type\":\"airsensor\",\"protocolid\":401,"
            + "\"dplist\":[{\"dpid\":3,\"name\":\"humidity\",\"desc\":\"Humidity\",\"type\":2,\"unit\":\"%\",\"data\":40}]}";
    /**
     * Value 1 sits at index 1 of values and pairs with On in text, which is what the detail shows
     * for the macro's action data 1.
     */
    private static final String LAMP = "{\"deviceid\":2,\"name\":\"Hall lamp\",\"type\":\"lighting\",\"protocolid\":1,"
            + "\"dplist\":[{\"dpid\":1,\"name\":\"lgtpwr\",\"desc\":\"Power\",\"type\":1,\"values\":\"[0,1]\",\"text\":\"[\\\"Off\\\",\\\"On\\\"]\",\"data\":0}]}";

    private final AccountSteps steps = new AccountSteps();
    private final AppDriver app = steps.app;
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        steps.newAccount();
        // The values addDevice returns go to addRoom, so both devices sit in that room; the detail
        // joins 1F and Hall into 1FHall.
        steps.cloud.addRoom(steps.host, "1F", "Hall", 0, steps.cloud.addDevice(steps.host, SENSOR), steps.cloud.addDevice(steps.host, LAMP));
        gateway = Gateway.start(steps.host);
        gateway.putFile("MacroMibee.json", MACROS);
        steps.home();
        // brokerLinked is polled so no click happens before the broker link is up.
        assertTrue(app.waitFor(Gateway::brokerLinked));
        app.click("go_to_linkage");
        assertTrue(app.waitForScreen(LinkageSelectActivity.class));
    }

    @After
    public void tearDown() {
        // Each finish is settled before looking again, so the loop ends only once no activity is
        // current.
        while (app.current() != null) {
            app.current().finish();
            app.settle();
        }
        MQClient.getInstance().close2();
        gateway.stop();
    }

    /**
     * Lays the list out by hand so the row has a bound holder; a null idName returns the row
     * itself.
     */
    private View inRow(int row, String idName) {
        RecyclerView rv = (RecyclerView) app.view("linkage_recycler_view");
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        View item = rv.findViewHolderForAdapterPosition(row).itemView;
        return idName == null ? item : item.findViewById(MyApplication.context.getResources()
                .getIdentifier(idName, "id", MyApplication.context.getPackageName()));
    }

    private void openLocalLinkages() {
        app.click("local_linkage_ll");
        // The activity must be current straight after the click, while its rows arrive later over
        // the broker.
        assertTrue(app.current() instanceof LocalLinkageListActivity);
        assertTrue(app.waitFor(() -> app.describe().contains("Night light")));
    }

    @Test
    public void listsSwitchesAndShowsTheGatewaysLinkages() {
        openLocalLinkages();
        assertTrue(app.describe().contains("Enabled"));
        inRow(0, "text_linkage_off_on").performClick();
        assertTrue(app.waitFor(() -> app.describe().contains("Disabled")));
        // the gateway keeps it: the list it sends again shows the linkage off
        app.click("relativeLayout_back");
        assertTrue(app.waitForScreen(LinkageSelectActivity.class));
        openLocalLinkages();
        assertTrue(app.waitFor(() -> app.describe().contains("Disabled")));

        // Clicking the whole row opens the detail screen.
        inRow(0, null).performClick();
        app.settle();
        assertTrue(app.current() instanceof ActivityLocalLinkageDetail);
        assertEquals("Night light", app.text("textLinkageName"));
        // each line from the stored project's devices: the trigger, the constraint and the action
        String shown = app.describe();
        assertTrue(shown, shown.contains("Humidity-Hall sensor") && shown.contains("1FHall")
                && shown.contains("Power-Hall lamp") && shown.contains("On"));
        assertEquals(1, ((RecyclerView) app.view("recyclerView_conditions")).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) app.view("recyclerView_wheres")).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) app.view("recyclerView_actions")).getAdapter().getItemCount());
    }

    @Test
    public void aSwitchTheGatewayRefusesIsReported() {
        openLocalLinkages();
        // the linkage is gone from the gateway before the switch reaches it
        gateway.putFile("MacroMibee.json", "{\"ver\":1,\"resver\":1,\"macrolist\":[]}");
        // resver 1 with an empty macrolist leaves nothing to switch, so the app must show the
        // ptz_operation_failed text.
        inRow(0, "text_linkage_off_on").performClick();
        assertTrue(app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(MyApplication.context.getString(com.dalranix.second.menred.R.string.ptz_operation_failed), ShadowToast.getTextOfLatestToast());
    }
}
