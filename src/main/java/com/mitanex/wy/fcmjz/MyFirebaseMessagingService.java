/*
 * Turns Firebase Cloud Messaging events into stored tokens and system notifications. onNewToken
 * passes each refreshed token to sendRegistrationToServer, which keeps it in mToken and hands it
 * to SPUtils.setFcmToken. onMessageReceived logs the message and asks FirebaseInstanceId for the
 * current token only to log it. It then picks a title and body and passes them to
 * sendNotification. The notification opens MainActivity when a project ID is saved and
 * StartPageActivityjz otherwise.
 */
package com.mitanex.wy.fcmjz;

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
import com.mitanex.wy.R;
import com.mitanex.wy.main.MainActivity;
import com.mitanex.wy.uijz.activity.StartPageActivityjz;
import com.mitanex.wy.utiljz.SPUtils;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Log tag for this service's messages, set to the simple class name.
     */
    private String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "消息服务已开启");
    }

    /**
     * 获取到新的Token时回调
     *
     * @param token
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("Google token", "Refreshed token: $token");
        sendRegistrationToServer(token);
    }

    /**
     * Last token passed to sendRegistrationToServer; it is set only there and lasts as long as
     * this service instance.
     */
    private String mToken;

    private void sendRegistrationToServer(String _token) {
        mToken = _token;
        Log.e(TAG, "GoogleToken:" + mToken);
        // The token goes to SPUtils with the application context, so the save does not depend on
        // this service instance.
        SPUtils.setFcmToken(getApplicationContext(), mToken);
    }

    /**
     * 接收消息回调
     *
     * @param message
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        if (message.getNotification() != null) {
            Log.e(TAG, "APP处于前台消息标题" + message.getNotification().getTitle());

            Log.e(TAG, "APP处于前台消息内容" + message.getNotification().getBody());
        }

        Log.e(TAG, "Data消息（为空）" + message.getData());
        Log.e(TAG, "服务器" + message.getFrom());


        // The token request runs asynchronously and its result is only logged. The notification
        // below is built without waiting for it.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        Log.e("Google_token", token);

                    }
                });

        // A notification payload with a non-null body supplies the text. Otherwise title and body
        // come from the data map keys "title" and "body", which are null when those keys are
        // absent.
        if (message.getNotification() != null && message.getNotification().getBody() != null) {
            sendNotification(getApplicationContext(), message.getNotification().getTitle(),
                    message.getNotification().getBody());
        } else {
            sendNotification(getApplicationContext(), (String) message.getData().get("title"), (String) message.getData().get("body"));
        }

    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    private void sendNotification(Context context, String title, String body) {

        // The saved project ID picks where a tap leads: a non-empty value opens MainActivity, and
        // a null or empty one opens the start page.
        String projecId = SPUtils.getProjectId(this);

        Intent intent = new Intent(this, StartPageActivityjz.class);

        if (projecId != null && projecId.length() > 0) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, StartPageActivityjz.class);
        }
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing instance of the target activity is brought
        // forward and the activities above it are removed, instead of a copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT, so this pending intent can be fired only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title argument is used both as ticker text and as the visible title.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setTicker(title)//设置你的标题
                .setSmallIcon(R.drawable.ic_logo_128)//设置通知小Ic
                .setContentTitle(title)//设置通知标题
                .setContentText(body)//设置通知内容
                .setAutoCancel(true)//设置通知可以被清除
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification must belong to a channel. The channel id comes from the
            // same string resource the builder used, and creating a channel that already exists
            // leaves it unchanged.
            NotificationChannel channel = new NotificationChannel(channelId, "notification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Because the id is always 0, each new notification replaces the one already shown rather
        // than adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
