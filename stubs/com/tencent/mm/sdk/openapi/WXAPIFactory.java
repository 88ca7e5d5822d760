/*
 * Plain stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in service not rebuilt here.
 * WeChat is not installed here, so every request is refused.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                Log.w("WXAPI", "WeChat is not installed");
                return false;
            }
        };
    }
}
