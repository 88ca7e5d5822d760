/*
 * Plain stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in service not rebuilt here.
 * The handle requests go through, and WeChat's answers come back through.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Returns whether WeChat took the request. */
    boolean sendReq(BaseReq req);

    /** Hands the answer WeChat sent in this intent to the handler; returns whether the intent held one. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
