/*
 * Handles JPush broadcasts by intent action. A registration id is saved through SPUtils, and
 * custom message text is posted to EventBus as a sticky AlertEvent. A tapped notification opens
 * SecurityMessageActivity with a URL that getH5URL takes from the EXTRA JSON. Every other action
 * is only logged, and printBundle turns the extras into the log text.
 */
package com.dalranix.second.menred.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.event.AlertEvent;
import com.dalranix.second.menred.ui.activity.SecurityMessageActivity;
import com.dalranix.second.menred.util.SPUtils;
import com.dalranix.second.menred.util.Tools;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		//将app拉起
		Intent pushServiceIntent = new Intent(context, cn.jpush.android.service.PushService.class);
		// PushService is started only when Tools.isForeground returns true for the application
		// context.
		if (Tools.isForeground(MyApplication.context)){
			context.startService(pushServiceIntent);
		}

		Bundle bundle = intent.getExtras();
		Log.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			SPUtils.setJpushDeviceId(MyApplication.context,regId);

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			//获取传递过来的自定义消息
			String message = bundle.getString("cn.jpush.android.MESSAGE");
			// Posting sticky keeps the latest AlertEvent, so a subscriber that registers after
			// this broadcast still receives it.
			Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + message);

			//传递一个字符串的message给告警页面
			EventBus.getDefault().postSticky(new AlertEvent(message));
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.e(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			//获取H5页面地址，跳转到H5活动页面
			Intent i = new Intent(context,SecurityMessageActivity.class);
			i.putExtra("URL",getH5URL(bundle));
			// NEW_TASK is needed because a receiver's context is not an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

		} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		if (bundle == null||bundle.keySet()==null){
			return "";
		}
		for (String key : bundle.keySet()) {
			if (key==null){
				continue;
			}
			// Any exception while reading one key, such as a null EXTRA string, is swallowed, and
			// the loop goes on with the next key.
			try {
				// Int and boolean extras are read with their own getters, since getString on them
				// returns null.
				if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
					sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
				} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
					sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
				} else if (key.equals("cn.jpush.android.EXTRA")) {
					if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
						Log.i(TAG, "This message has no Extra data");
						continue;
					}

					try {
						JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
						Iterator<String> it =  json.keys();
						// Each top-level field becomes its own line, so an EXTRA of
						// {"a":1,"b":"x"} gives [a - 1] and [b - x].
						while (it.hasNext()) {
							String myKey = it.next().toString();
							sb.append("\nkey:" + key + ", value: [" +
									myKey + " - " +json.optString(myKey) + "]");
						}
					} catch (JSONException e) {
						Log.e(TAG, "Get message extra JSON error!");
					}

				} else {
					sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
				}
			} catch (Exception e){
			}

		}
		return sb.toString();
	}


	/**
	 * 获取H5页面地址
	 * @param bundle
	 * @return
	 */
	public String getH5URL(Bundle bundle){
		// Returns the url field of the first EXTRA value whose text contains url, parsing that
		// value as JSON. A value {"url":"u"} gives u, and no match gives an empty string.
		try {
			String extra = bundle.getString("cn.jpush.android.EXTRA");
			if (extra == null) {
				return "";
			}
			JSONObject json = new JSONObject(extra);
			Iterator<String> it =  json.keys();
			while (it.hasNext()) {
				String next = it.next();
				String s = json.optString(next.toString());
				if (s.contains("url")) {
					// If that value is not a JSON object, the exception is caught below and later
					// fields are not checked.
					return new JSONObject(s).optString("url");
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "Get message extra JSON error!");
		}
		return "";
	}

}
