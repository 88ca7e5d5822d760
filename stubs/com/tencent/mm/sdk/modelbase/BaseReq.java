/*
 * Plain stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in service not rebuilt here.
 * A request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
    public String openId;
}
