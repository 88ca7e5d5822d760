/*
 * Plain stand-in for the vivo push SDK (com.vivo.push), a push service not rebuilt here.
 * The receiver the app extends. A broadcast with a "regId" extra hands on the registration id;
 * one with a "msgId" extra (and "skipContent") hands on an opened notification. No server sends
 * either.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public abstract void onReceiveRegId(Context context, String regId);

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        String regId = intent.getStringExtra("regId");
        if (regId != null) {
            onReceiveRegId(context, regId);
        } else if (intent.hasExtra("msgId")) {
            onNotificationMessageClicked(context, new UPSNotificationMessage(
                    intent.getLongExtra("msgId", 0), intent.getStringExtra("skipContent")));
        }
    }
}
