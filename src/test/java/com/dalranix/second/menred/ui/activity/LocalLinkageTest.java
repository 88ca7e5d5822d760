package com.dalranix.second.menred.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.AppDriver;
import com.dalranix.second.menred.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Local linkages: the gateway stand-in keeps them in MacroMibee.json; the app lists, switches and
 * shows them over the broker.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalLinkageTest {
    private static final String MACROS = "{\"ver\":1,\"resver\":0,\"macrolist\":[{\"macroid\":4,\"name\":\"Night light\",\"Enable\":1,"
            + "\"constLogic\":\"and\",\"Triggers\":[{\"devid\":1,\"dpid\":3,\"condition\":\">\",\"data\":30}],\"Constraints\":[],"
            + "\"Actions\":[{\"devid\":2,\"dpid\":1,\"data\":1}]}]}";

    private DeviceRig rig;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        rig = new DeviceRig();
        app = rig.app;
        rig.gateway.putFile("MacroMibee.json", MACROS);
    }

    @After
    public void tearDown() {
        rig.close();
    }

    private View inRow(int row, String idName) {
        RecyclerView rv = (RecyclerView) app.view("linkage_recycler_view");
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        View item = rv.findViewHolderForAdapterPosition(row).itemView;
        return idName == null ? item : item.findViewById(MyApplication.context.getResources()
                .getIdentifier(idName, "id", MyApplication.context.getPackageName()));
    }

    private void openLocalLinkages() {
        app.start(LinkageSelectActivity.class).click("local_linkage_ll");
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
        openLocalLinkages();
        assertTrue(app.waitFor(() -> app.describe().contains("Disabled")));

        inRow(0, null).performClick();
        app.settle();
        assertTrue(app.current() instanceof ActivityLocalLinkageDetail);
        assertEquals("Night light", app.text("textLinkageName"));
    }

    @Test
    public void aSwitchTheGatewayRefusesIsReported() {
        openLocalLinkages();
        // the linkage is gone from the gateway before the switch reaches it
        rig.gateway.putFile("MacroMibee.json", "{\"ver\":1,\"resver\":1,\"macrolist\":[]}");
        inRow(0, "text_linkage_off_on").performClick();
        assertTrue(app.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(MyApplication.context.getString(com.dalranix.second.menred.R.string.ptz_operation_failed), ShadowToast.getTextOfLatestToast());
    }
}
