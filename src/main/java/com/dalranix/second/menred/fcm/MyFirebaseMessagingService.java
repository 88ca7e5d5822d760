/*
 * Receives push messages from Firebase Cloud Messaging and turns each one into a system
 * notification. onNewToken stores each refreshed token through SPUtils. onMessageReceived logs the
 * payload and asks FirebaseInstanceId for the instance id only to log the outcome. It then takes
 * the title and body from the notification block when that block has a body, otherwise from the
 * data map keys "title" and "body", and passes them to sendNotification. sendNotification opens
 * MainActivity when a saved project id is non-empty and StartPageActivity otherwise, ensures the
 * channel exists on API 26 and later, and posts under a fixed id.
 */
package com.dalranix.second.menred.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalranix.second.menred.R;
import com.dalranix.second.menred.main.MainActivity;
import com.dalranix.second.menred.ui.activity.StartPageActivity;
import com.dalranix.second.menred.util.SPUtils;

/**
 * 接收来自服务器的FCM推送，并显示为通知
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Log tag shared by most log calls here; onNewToken and the instance id success log use their
     * own literal tags.
     */
    private String TAG = "MyFirebaseMessagingService";
    /**
     * Latest token seen by this service instance; it is written only in sendRegistrationToServer,
     * which passes it on straight away.
     */
    private String mToken;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "消息服务已开启");
    }

    /**
     * 收到新的FCM token时调用
     *
     * @param token
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("Google token", "Refreshed token: $token");

        // Runs on every token rotation, so the saved value is replaced each time the token
        // changes.
        sendRegistrationToServer(token);
    }

    /**
     * 保存token到本地
     */
    private void sendRegistrationToServer(String token) {
        mToken = token;
        Log.e(TAG, "GoogleToken received");
        // Handed to SPUtils with the application context; the log above records only that a token
        // arrived, never its value.
        SPUtils.setFcmToken(getApplicationContext(), mToken);
    }

    /**
     * 收到消息时调用
     *
     * @param remoteMessage
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // The notification block is null for data-only pushes, so those pushes skip these two
        // logs.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "APP处于前台消息标题" + remoteMessage.getNotification().getTitle());//title
            Log.e(TAG, "APP处于前台消息内容" + remoteMessage.getNotification().getBody());//文本
        }
        // getData() returns an empty map, not null, for pushes without a data payload.
        Log.e(TAG, "Data消息（为空）" + remoteMessage.getData());
        Log.e(TAG, "服务器" + remoteMessage.getFrom());

        // Asynchronous lookup whose result is only logged. The notification below is built without
        // waiting for it and does not use it.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        Log.e("Google_token", "token retrieved");
                    }
                });

        // 有通知内容时用通知内容，否则用data里的title和body
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null ) {
            // A notification block with a null body falls to the else branch. Example:
            // notification title "A" with no body, plus data title "B" and body "C", shows B and
            // C.
            String title = remoteMessage.getNotification().getTitle();
            String message = remoteMessage.getNotification().getBody();
            sendNotification(getApplicationContext(), title, message);
        } else {
            // Keys missing from the data map yield null, so the notification is still posted, with
            // those text fields left empty.
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("body");
            sendNotification(getApplicationContext(), title, message);
        }
    }

    /**
     * These three overrides only delegate to the base service and add no behavior.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(@NonNull String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(@NonNull String s, @NonNull Exception e) {
        super.onSendError(s, e);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param context
     * @param title   消息标题
     * @param body    消息内容
     */
    private void sendNotification(Context context, String title, String body) {
        // Build the notification which is displayed in the system tray.
        String myProjectId = SPUtils.getProjectId(this);



        Intent mainIntent = new Intent(this, StartPageActivity.class);

        Intent intent;
        // Example: a saved project id of null or "" opens StartPageActivity, and any non-empty id
        // opens MainActivity.
        if (myProjectId != null && myProjectId.length() > 0) {
            intent = new Intent(this, MainActivity.class);
        } else {
            //没有项目id的话  直接打开第一个activity
            intent = new Intent(this, StartPageActivity.class);
        }

        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are finished so the target ends up on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets the intent fire only once. An explicit mutability flag such as
        // FLAG_IMMUTABLE is required when targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // The channel id comes from a string resource, so the builder and the channel created
        // below share one id.
        String channelId = getString(R.string.default_notification_channel_id);
        // On API 26 and later, the channel's settings decide the sound, so setSound only takes
        // effect on older releases.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setTicker(title)
                        .setSmallIcon(R.drawable.ic_logo_128)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs for every notification; creating a channel whose id already exists does
            // not make a duplicate.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "notification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each new push replaces the previous notification instead of adding
        // another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
