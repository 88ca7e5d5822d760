/*
 * Plain stand-in for the WeChat SDK (com.tencent.mm.sdk), a sign-in service not rebuilt here.
 * The sign-in request, and WeChat's answer to it: the one-time code and the request's state.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
