/*
 * Plain stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in service not rebuilt here.
 * What takes WeChat's answer when the app hands WeChat's intent to IWXAPI.handleIntent.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
