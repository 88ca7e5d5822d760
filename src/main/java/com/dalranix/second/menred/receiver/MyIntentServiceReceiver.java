/*
 * Declares a broadcast receiver whose onReceive takes no action on the intents it gets.
 */
package com.dalranix.second.menred.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyIntentServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
