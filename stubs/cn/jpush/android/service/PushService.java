/*
 * Plain stand-in for the JPush push SDK (cn.jpush), a push service not rebuilt here.
 * On its first start it makes a registration id, keeps it, and hands it to the app's receivers
 * in the registration broadcast; later starts keep the same id and send nothing. No message
 * arrives from a server.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.UUID;

public class PushService extends Service {
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ID = "registration_id";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        if (prefs.getString(KEY_ID, null) == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
            Intent registration = new Intent("cn.jpush.android.intent.REGISTRATION");
            registration.setPackage(getPackageName());
            registration.putExtra("cn.jpush.android.REGISTRATION_ID", id);
            sendBroadcast(registration);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
