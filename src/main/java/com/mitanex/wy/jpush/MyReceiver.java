/*
 * Handles JPush broadcasts by logging each intent with its extras and then branching on the action
 * string. A registration intent stores the id through SPUtils. A custom message goes out as a
 * sticky AlertEventjz on the default EventBus. An opened notification launches
 * SecurityMessageActivityjz with a URL that getH5URL extracts, and the remaining recognized
 * actions are only logged. printBundle and getH5URL both parse the same cn.jpush.android.EXTRA
 * JSON string.
 */
package com.mitanex.wy.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mitanex.wy.eventjz.AlertEventjz;
import com.mitanex.wy.jz.MyApplication;
import com.mitanex.wy.uijz.activity.SecurityMessageActivityjz;
import com.mitanex.wy.utiljz.SPUtils;
import com.mitanex.wy.utiljz.Tools;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器  -- JPush
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is the library's cn.jpush.android.service.PushService, not this package's
        // PushService, and it is started only when Tools.isForeground reports true for the
        // application context.
        final Intent jpushService = new Intent(context, cn.jpush.android.service.PushService.class);
        if (Tools.isForeground(MyApplication.context)) {
            context.startService(jpushService);
        }
        Bundle bundle = intent.getExtras();
        Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            SPUtils.setJpushDeviceId(MyApplication.context, regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            String mess = bundle.getString("cn.jpush.android.MESSAGE");
            Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + mess);
            // postSticky keeps the latest AlertEventjz, so a subscriber that registers after this
            // broadcast still receives the message text.
            EventBus.getDefault().postSticky(new AlertEventjz(mess));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            Intent it = new Intent(context, SecurityMessageActivityjz.class);
            it.putExtra("URL", getH5URL(bundle));
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // A null bundle yields an empty string; otherwise each key adds one newline-prefixed line,
        // reading its value with the type that key carries.
        StringBuilder sb = new StringBuilder();
        if (bundle != null && bundle.keySet() != null) {
            for (String key : bundle.keySet()) {
                if (key != null) {
                    // Any exception while reading one key is swallowed, so the remaining keys
                    // still print.
                    try {
                        if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                            sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                        } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                            sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                        } else if (key.equals("cn.jpush.android.EXTRA")) {
                            // An empty EXTRA is skipped with an info log; a null one throws here,
                            // and the outer catch drops that key.
                            if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                                Log.i(TAG, "This message has no Extra data");
                                continue;
                            }
                            try {
                                JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));

                                // Each top-level field prints on its own line: EXTRA {"a":"1"}
                                // adds "key:cn.jpush.android.EXTRA, value: [a - 1]".
                                Iterator<String> it = json.keys();
                                while (it.hasNext()) {
                                    String myKey = it.next().toString();
                                    sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                                }
                            } catch (JSONException e) {
                                Log.e(TAG, "Get message extra JSON error!");
                            }

                        } else {
                            // Bundle.getString returns null for a non-string value, so such
                            // entries print as null.
                            sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return sb.toString();
    }


    /**
     * Parses EXTRA as JSON and finds the first top-level value whose text merely contains the
     * substring url. It parses that value as its own object and returns its url field, so a value
     * {"url":"u"} yields u. No match, no url field or a JSONException all end with an empty
     * string.
     */
    public String getH5URL(Bundle bundle) {
        try {
            JSONObject json = new JSONObject((bundle.getString("cn.jpush.android.EXTRA")));
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String myKey = it.next().toString();
                String s = json.optString(myKey);
                if (s.contains("url")) {
                    JSONObject jsonObject = new JSONObject(s);
                    return jsonObject.optString("url");
                }
            }
        } catch (JSONException e) {
            Log.e("JPush", "Get message extra JSON error!");
        }
        return "";
    }


}
