/*
 * Turns every broadcast it receives into a NetWorkStateChangeEvent posted on the default EventBus,
 * ignoring the intent's contents, so subscribers need not inspect intents themselves.
 */
package com.dalranix.second.menred.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalranix.second.menred.event.NetWorkStateChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class NetWorkStateReceiver extends BroadcastReceiver {

    private String TAG = "NetWorkStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // notify subscribers that the network state changed
        EventBus.getDefault().post(new NetWorkStateChangeEvent());
    }
}
