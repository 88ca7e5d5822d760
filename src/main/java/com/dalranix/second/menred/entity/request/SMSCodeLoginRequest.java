/*
 * Holds a mobile number, an SMS code and a deviceid, all set by the only constructor. Two android
 * fields start null and are filled only through their setters.
 */
package com.dalranix.second.menred.entity.request;

public class SMSCodeLoginRequest {
    public SMSCodeLoginRequest(String mobile, String smscode,String deviceid) {
        this.mobile = mobile;
        this.smscode = smscode;
        this.deviceid=deviceid;
    }

    String mobile;
    String smscode;
    String deviceid;
    /**
     * The explicit null matches a String field's default, so these two stay null unless their
     * setters are called. All five fields are package-private.
     */
    String android_deviceid = null;
    String android_type = null;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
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
}
