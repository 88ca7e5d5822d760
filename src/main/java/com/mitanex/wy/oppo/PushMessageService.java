/*
 * A push service subclass with three processMessage overrides, one each for command, app and data
 * messages, and each passes its message on to the push SDK's base handling. The data-message
 * overload passes the application context instead of the caller's context.
 */
package com.mitanex.wy.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

public class PushMessageService extends PushService {
    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        appMessage.getContent();
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
       super.processMessage(context.getApplicationContext(),sptDataMessage);
       sptDataMessage.getContent();
    }
}
