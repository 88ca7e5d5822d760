/*
 * Login request built from deviceid and wechat_union_id, with two optional android fields set
 * later; toString renders the whole object as JSON through Gson.
 */
package com.dalranix.second.menred.entity;

import com.google.gson.Gson;

public class WeChatLoginRequest {

    String deviceid;
    /**
     * Has no accessor, so only the constructor sets it; Gson still writes it, because it reads
     * fields directly.
     */
    String wechat_union_id;
    /**
     * Null by default, and Gson skips null fields unless configured otherwise, so these keys are
     * missing from toString output until set.
     */
    String android_deviceid = null;
    String android_type = null;

    public WeChatLoginRequest(String deviceid, String wechat_union_id) {
        this.deviceid = deviceid;
        this.wechat_union_id = wechat_union_id;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getAndroid_deviceid() {
        return android_deviceid;
    }

    public void setAndroid_deviceid(String android_deviceid) {
        this.android_deviceid = android_deviceid;
    }

    public String getAndroid_type() {
        return android_type;
    }

    public void setAndroid_type(String android_type) {
        this.android_type = android_type;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
