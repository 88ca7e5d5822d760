/*
 * Plain stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in service not rebuilt here.
 * When WeChat (package com.tencent.mm) is not installed on the device, every request is refused.
 * When it is, it acts as WeChat whose signed-in user (one per device, kept in WeChat's own
 * preferences) agrees to sign in to the app: WeChat's server (WeChatServer) issues a one-time
 * code, and WeChat hands it with the request's state to the app's <package>.wxapi.WXEntryActivity.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dalranix.wechatstub.WeChatServer;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

public class WXAPIFactory {
    private static final String CODE = "wechat.code";
    private static final String STATE = "wechat.state";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.w("WXAPI", "WeChat is not installed");
                    return false;
                }
                if (!(req instanceof SendAuth.Req)) {
                    return false;
                }
                SharedPreferences wechat = context.getSharedPreferences("com.tencent.mm.stand_in", Context.MODE_PRIVATE);
                if (wechat.getString("user", null) == null) {
                    wechat.edit().putString("user", UUID.randomUUID().toString().replace("-", "")).apply();
                }
                Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(CODE, WeChatServer.issueCode(wechat.getString("user", null)))
                        .putExtra(STATE, ((SendAuth.Req) req).state);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = 0;
                resp.code = intent.getStringExtra(CODE);
                resp.state = intent.getStringExtra(STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
