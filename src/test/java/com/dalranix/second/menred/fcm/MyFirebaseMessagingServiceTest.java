package com.dalranix.second.menred.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.ui.activity.StartPageActivity;
import com.dalranix.second.menred.util.SPUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * An FCM push delivered as the library's receiver hands it over: to the messaging service the
 * manifest declares for Firebase's messaging event. The service shows a notification with the
 * message's body that opens the main screen when a project is saved and the start page when none is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyFirebaseMessagingServiceTest.WithFirebaseLibraries.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /** Stands for Google's installation servers, which a test does not reach: every call fails at once. */
    public static class NoInstallationServer implements ComponentRegistrar {
        @Override
        public List<Component<?>> getComponents() {
            IOException offline = new IOException("no Firebase servers here");
            return Collections.singletonList(Component.of(new FirebaseInstallationsApi() {
                public Task<String> getId() { return Tasks.forException(offline); }
                public Task<InstallationTokenResult> getToken(boolean refresh) { return Tasks.forException(offline); }
                public Task<Void> delete() { return Tasks.forException(offline); }
            }, FirebaseInstallationsApi.class));
        }
    }

    /**
     * The app with what a real build merges from the Firebase libraries' manifests: their
     * components listed for discovery, Google's installation server replaced.
     */
    public static class WithFirebaseLibraries extends MyApplication {
        @Override
        public void onCreate() {
            ServiceInfo discovery = new ServiceInfo();
            discovery.packageName = getPackageName();
            discovery.name = ComponentDiscoveryService.class.getName();
            discovery.metaData = new Bundle();
            for (String registrar : new String[] {"com.google.firebase.iid.Registrar", NoInstallationServer.class.getName()}) {
                discovery.metaData.putString("com.google.firebase.components:" + registrar, ComponentRegistrar.class.getName());
            }
            shadowOf(getPackageManager()).addOrUpdateService(discovery);
            super.onCreate();
        }
    }

    /**
     * Hands the push to the service the manifest declares for Firebase's messaging event, as the
     * library's receiver does, on this thread, and returns what it shows.
     */
    private Notification deliver(Intent push) {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtras(push.putExtra("from", "0").putExtra("google.message_id", "m" + System.nanoTime()));
        ResolveInfo declared = app.getPackageManager().resolveService(event, 0);
        assertNotNull("no service declared for " + event.getAction(), declared);
        assertEquals(MyFirebaseMessagingService.class.getName(), declared.serviceInfo.name);
        Robolectric.buildService(MyFirebaseMessagingService.class, event.setClassName(app, declared.serviceInfo.name))
                .create().get().onMessageReceived(new RemoteMessage(event.getExtras()));
        Notification shown = shadowOf(manager).getNotification(0);
        assertNotNull("no notification shown", shown);
        // Android 12+ refuses a PendingIntent that is neither immutable nor mutable (targetSdk 34).
        assertNotEquals(0, shadowOf(shown.contentIntent).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE));
        return shown;
    }

    @Test
    public void dataPushWithoutAProjectOpensTheStartPage() {
        Notification shown = deliver(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Alarm").putExtra("body", "Door opened"));

        assertEquals("Door opened", shadowOf(shown).getContentText());
        assertEquals(StartPageActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("fcm-token-7");
        assertEquals("fcm-token-7", SPUtils.getFcmToken(app));
    }

    @Test
    public void notificationPushWithAProjectOpensTheMainScreen() {
        SPUtils.setProjectId(app, "p1");
        Notification shown = deliver(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.n.e", "1").putExtra("gcm.notification.body", "Window left open").putExtra("body", "data body"));

        assertEquals("Window left open", shadowOf(shown).getContentText());
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
