/*
 * Login body with user name, password and device id set in the constructor; the two android_
 * fields stay null unless their setters run before sending.
 */
package com.dalranix.second.menred.entity.request;

import com.google.gson.Gson;

public class LoginRequest {
    private String username;
    private String password;
    private String deviceid;
    private String android_deviceid;
    private String android_type;

    public LoginRequest(String username, String password, String deviceid) {
        this.username = username;
        this.password = password;
        this.deviceid = deviceid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAndroid_deviceid(String android_deviceid) {
        this.android_deviceid = android_deviceid;
    }

    public void setAndroid_type(String android_type) {
        this.android_type = android_type;
    }

    /**
     * Builds a new Gson on each call and returns the request's JSON, which leaves out null fields.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
