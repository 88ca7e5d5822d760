/*
 * Plain stand-in for the JPush push SDK (cn.jpush), a push service not rebuilt here.
 * The SDK's service: started, it does what the SDK does at the app's start (JPushInterface.init).
 * No message arrives from a server.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JPushInterface.init(this);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
