package com.dalranix.second.menred.ui.activity.lock;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dalranix.second.menred.DeviceHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The lock user's remark dialog (EditDialog) can be drawn as a person sees it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1600dp")
public class RemarkDialogDrawTest {
    private LockRig rig;

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void remarkDialogIsDrawn() throws Exception {
        rig = new LockRig(0).gesture("0125");
        rig.home.cloud.addLockUser(rig.lockId, "{\"userid\":1,\"level\":1,\"type\":1,\"remark\":\"\",\"mobile\":\"\"}");
        rig.openLock();
        rig.home.app.click("image_user_management");
        rig.draw(0, 1, 2, 5);
        assertTrue(rig.home.app.waitForScreen(MenSuoYongHuGuanLiActivity.class));
        ViewGroup list = (ViewGroup) rig.home.app.view("recyclerView");
        assertTrue(rig.home.app.waitFor(() -> DeviceHome.textView(list, "1") != null));

        DeviceHome.inRow(list, "1", "text_set_bei_zhu").performClick();
        File png = File.createTempFile("remark", ".png");
        rig.home.app.shot(png.getPath());
        assertTrue(rig.home.app.view("lLayout_bg").getWidth() > 0 && png.length() > 0);
    }
}
