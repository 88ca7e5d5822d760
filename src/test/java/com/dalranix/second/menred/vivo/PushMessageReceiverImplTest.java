/*
 * Robolectric test that sends an explicit broadcast carrying a regId extra, runs the queued
 * main-looper work, then reads the id back through SPUtils.
 */
package com.dalranix.second.menred.vivo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dalranix.second.menred.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The vivo push SDK's registration broadcast, delivered to the app's declared receiver, stores the id it carries. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverImplTest {
    @Test
    public void registrationIdIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        // The explicit component picks PushMessageReceiverImpl directly, so the intent needs no
        // action for that receiver to get it.
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, PushMessageReceiverImpl.class))
                .putExtra("regId", "vivo-reg-42"));
        // Broadcast delivery waits on the main looper; idling it runs the receiver before the
        // assertion reads the stored id.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("vivo-reg-42", SPUtils.getVIVOPushRegisterID(app));
    }
}
