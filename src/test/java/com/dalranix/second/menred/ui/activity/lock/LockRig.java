package com.dalranix.second.menred.ui.activity.lock;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalranix.second.menred.DeviceHome;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.entity.AddShouShiRequest;
import com.dalranix.second.menred.entity.request.YanZhengShouShiRequest;
import com.dalranix.second.menred.util.SPUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A signed-in account whose project has the door lock "Door" (battery point at 80, a device id of
 * its own, as lock users are kept by device) in the room Hall, on the gateway stand-in; opens the
 * lock's screen from the main screen's device tab as a person would, and draws gesture patterns.
 */
class LockRig {
    final int lockId = 1000 + new java.util.Random().nextInt(9000);
    final DeviceHome home = new DeviceHome();

    /** The lock waking every wakeupcycle seconds (0: always awake), in the room Hall with the other devices. */
    LockRig(int wakeupcycle, String... others) throws Exception {
        String[] devices = java.util.Arrays.copyOf(others, others.length + 1);
        devices[others.length] = DeviceHome.device(lockId, "Door", "smartlock", 600,
                "{\"dpid\":288,\"name\":\"unlock\",\"data\":0},{\"dpid\":289,\"name\":\"battery\",\"data\":80},"
                        + "{\"dpid\":290,\"name\":\"wakeupcycle\",\"data\":" + wakeupcycle + "}");
        home.room("Hall", devices).room("Den").open();
    }

    /** The account's gesture password, set on the cloud as the create screen sets it. */
    LockRig gesture(String cells) throws Exception {
        AddShouShiRequest request = new AddShouShiRequest();
        AddShouShiRequest.CcBean cc = new AddShouShiRequest.CcBean();
        cc.setInnerid(SPUtils.getMyGuid(MyApplication.context));
        request.setCc(cc);
        request.setMobilepassword(cells);
        MyApplication.mibeeAPI.AddShouShiMiMa(request, SPUtils.getToken(MyApplication.context)).execute();
        return this;
    }

    /** Main screen, device tab, the lock's row: the lock's screen. */
    LockRig openLock() {
        home.app.click("tab_device");
        RecyclerView grid = (RecyclerView) home.app.view("mDeviceRecyclerView");
        assertTrue(home.app.waitFor(() -> DeviceHome.textView(grid, "Door") != null));
        View row = DeviceHome.textView(grid, "Door");
        while (row.getParent() != grid) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(home.app.waitForScreen(LockDetailsActivity.class));
        assertTrue(home.app.waitFor(() -> home.app.text("dian_liang").equals("80%")));
        return this;
    }

    /**
     * Presses this button of the lock's screen once the screen holds what the cloud answers on whether a
     * gesture password is set: it asks on each resume, shows nothing when the answer comes, and till then
     * ignores the press or follows the answer it had before.
     */
    void press(String button) throws Exception {
        YanZhengShouShiRequest request = new YanZhengShouShiRequest();
        request.setCc(new YanZhengShouShiRequest.CcBean());
        request.getCc().setInnerid(SPUtils.getMyGuid(MyApplication.context));
        int answer = MyApplication.mibeeAPI.YanZhengShouShiPassword(request, SPUtils.getToken(MyApplication.context)).execute().body().getMsgbody();
        assertTrue(home.app.waitFor(() -> ReflectionHelpers.<Integer>getField(home.app.current(), "ishaveGesturesPassword") == answer));
        home.app.click(button);
    }

    /** Draws the pattern through these cells (0 to 8, row by row) on the screen's pattern view. */
    void draw(int... cells) {
        View v = home.app.view("lockPatternView");
        float step = v.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action,
                    (cells[i] % 3 + 0.5f) * step, (cells[i] / 3 + 0.5f) * step, 0));
        }
        home.app.settle();
    }

    /** The lock as the cloud holds it now. */
    com.google.gson.JsonObject cloudLock() {
        for (com.google.gson.JsonObject d : home.cloud.getHostDevices(home.host)) {
            if (d.get("deviceid").getAsInt() == lockId) {
                return d;
            }
        }
        return null;
    }

    static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    void close() {
        home.close();
    }
}
