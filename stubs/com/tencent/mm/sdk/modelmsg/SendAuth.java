/*
 * Plain stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in service not rebuilt here.
 * The sign-in request.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
