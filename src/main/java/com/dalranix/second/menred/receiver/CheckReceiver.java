/*
 * Starts LongRunningService when Tools.isForeground reports the app in the foreground for the
 * application-wide context. On API 26 and above it uses startForegroundService; earlier versions
 * use startService.
 */
package com.dalranix.second.menred.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.dalranix.second.menred.LongRunningService;
import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.util.Tools;

public class CheckReceiver extends BroadcastReceiver {
    String TAG = "CheckReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            boolean b = Tools.isForeground(MyApplication.context);
            if(b){
                Log.e(TAG, "处于前台状态");
                Intent intentHeart = new Intent(context, LongRunningService.class);
                // From API 26 a service started this way must call startForeground soon after, or
                // the system stops it.
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intentHeart);
                } else{
                    context.startService(intentHeart);
                }
            }
        }catch (Exception e){

        }
    }
}
