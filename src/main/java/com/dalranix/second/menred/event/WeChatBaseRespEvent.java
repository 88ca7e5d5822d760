/*
 * Bundles a BaseResp from the imported SDK with a result JSON string, so both travel as one
 * object. The constructor sets both, and each has its own getter and setter.
 */
package com.dalranix.second.menred.event;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WeChatBaseRespEvent {

    BaseResp baseResp;
    String resultJson;

    public WeChatBaseRespEvent(BaseResp baseResp, String resultJson) {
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
