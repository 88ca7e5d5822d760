/*
 * Plain stand-in for the JPush push SDK (cn.jpush), a push service not rebuilt here.
 * Started with the app: on an install's first start it makes the install's registration id, keeps
 * it in the SDK's own preferences (cn.jpush.android.user.profile, device_registration_id) where the
 * app reads it, and hands it to the app's receivers in the registration broadcast; later starts
 * keep the same id and send nothing. No message arrives from a server.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String PROFILE = "cn.jpush.android.user.profile";
    private static final String KEY_ID = "device_registration_id";

    public static void init(Context context) {
        SharedPreferences profile = context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE);
        if (profile.getString(KEY_ID, null) == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            profile.edit().putString(KEY_ID, id).apply();
            Intent registration = new Intent("cn.jpush.android.intent.REGISTRATION");
            registration.setPackage(context.getPackageName());
            registration.putExtra("cn.jpush.android.REGISTRATION_ID", id);
            context.sendBroadcast(registration);
        }
    }
}
