/*
 * Pairs a WeChat SDK BaseResp object with a JSON result string, both passed to the constructor.
 * The holder only stores the two references and never reads or parses either value.
 */
package com.mitanex.wy.eventjz;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WeChatBaseRespEventjz {

    BaseResp baseResp;
    String resultJson;

    public WeChatBaseRespEventjz(BaseResp baseResp, String resultJson) {
        this.baseResp = baseResp;
        this.resultJson = resultJson;
    }

    public BaseResp getBaseResp() {
        return baseResp;
    }

    public void setBaseResp(BaseResp baseResp) {
        this.baseResp = baseResp;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }
}
