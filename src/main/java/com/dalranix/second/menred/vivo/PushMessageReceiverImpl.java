/*
 * Handles callbacks from the push SDK. A new registration ID is stored in shared preferences
 * through SPUtils, and a tapped notification's message ID and skip content are only logged.
 */
package com.dalranix.second.menred.vivo;

import android.content.Context;
import android.util.Log;

import com.dalranix.second.menred.MyApplication;
import com.dalranix.second.menred.util.SPUtils;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    public static final String TAG = "PushMessageReceiverImpl";
    @Override
	public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        try{
            String customContent = upsNotificationMessage.getSkipContent();
            Log.e(TAG, "通知点击 msgId " + upsNotificationMessage.getMsgId() + " ;customContent=" + customContent);
		}catch(Exception e){
		}
	}

	@Override
	public void onReceiveRegId(Context context, String regId) {
        // The app-wide context is passed here rather than the callback's own context parameter.
        SPUtils.setVIVOPushRegisterID(MyApplication.context, regId);
        Log.e(TAG, "onReceiveRegId regId = " + regId);
	}
}
