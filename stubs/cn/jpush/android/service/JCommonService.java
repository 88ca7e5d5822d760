/*
 * Plain stand-in for the JPush push SDK (cn.jpush), a push service not rebuilt here.
 * The base of the app's own push service; it does no work of its own.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
