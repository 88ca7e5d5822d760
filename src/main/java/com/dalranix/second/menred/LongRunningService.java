/*
 * A foreground service that, on every start command, checks the shared MQClient connection and
 * recovers a channel that exists but is closed. It then schedules a single wakeup alarm ten
 * seconds ahead that broadcasts to CheckReceiver. onCreate posts a low-importance notification and
 * calls startForeground before any start command is handled. Each alarm fires once, so checking
 * continues only while onStartCommand keeps being called again.
 */
package com.dalranix.second.menred;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.dalranix.second.menred.netty.MQClient;
import com.dalranix.second.menred.receiver.CheckReceiver;
import com.dalranix.second.menred.util.SPUtils;

public class LongRunningService extends Service {
    /**
     * TAG serves as the log tag and also as both the id and the name of the notification channel
     * created in onCreate.
     */
    String TAG = LongRunningService.class.getSimpleName();


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing is done when there is no connection or no channel; recovery runs only for a
        // channel that exists but is not open.
        if (MQClient.getInstance().getConnection() != null) {
            if (MQClient.getInstance().getCh() != null && !MQClient.getInstance().getCh().isOpen()) {
                Log.e(TAG, "连接断开，开始重新连接");
                String projectId = SPUtils.getProjectId(this);
                // With a stored non-empty project id, the old connection is closed before a new
                // one is created; with a missing or empty id, the login message is sent instead.
                if (projectId != null && projectId.length() > 0) {
                    MQClient.getInstance().close2();
                    MQClient.getInstance().createConnection2();
                }else {
                    MQClient.getInstance().sendMessage("{\"login\":[\"admin\",\"admin\"]}");
                }
            }
        }
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // 10 * 1000 gives 10000 ms, which is ten seconds.
        int time = 10 * 1000;//每隔十秒做一次检查
        // Elapsed realtime matches the ELAPSED_REALTIME_WAKEUP type used below, so changes to the
        // wall clock do not shift the alarm.
        long triggerTime = SystemClock.elapsedRealtime() + time;
        Intent i = new Intent(this, CheckReceiver.class);
        // The same request code and intent give an equal PendingIntent, so set replaces any
        // pending check alarm instead of adding another.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pi);
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        //以前台服务运行
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating a channel with an existing id does not create a second one, so this is
            // harmless on every onCreate.
            NotificationChannel channel = new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            notification = new Notification.Builder(this, TAG)
                    .setSmallIcon(android.R.drawable.stat_notify_sync)
                    .build();
        } else {
            // Before Android O no channel exists, so a bare Notification is passed.
            notification = new Notification();
        }
        // Id 2 identifies the ongoing notification; startForeground requires a non-zero id.
        startForeground(2, notification);
    }
}
