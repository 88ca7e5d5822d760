/*
 * Turns every received broadcast into a NetWorkStateChangeEventjz posted on the default EventBus,
 * ignoring the intent's contents, so subscribers are notified without registering a receiver
 * themselves.
 */
package com.mitanex.wy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mitanex.wy.eventjz.NetWorkStateChangeEventjz;

import org.greenrobot.eventbus.EventBus;

public class NetWorkStateReceiver extends BroadcastReceiver {
    private String TAG = "NetWorkStateReceiver";
    public NetWorkStateReceiver() {
        super();
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new NetWorkStateChangeEventjz());
    }

}
