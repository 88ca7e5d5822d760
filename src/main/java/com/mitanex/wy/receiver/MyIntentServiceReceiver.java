/*
 * Broadcast receiver whose onReceive does nothing, so delivered broadcasts are ignored.
 */
package com.mitanex.wy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyIntentServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
