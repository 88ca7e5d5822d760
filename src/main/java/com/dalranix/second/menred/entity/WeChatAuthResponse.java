package com.dalranix.second.menred.entity;

/** The result of WeChat's sign-in page as stored by the app: the authorization code and state. */
public class WeChatAuthResponse {
    private String code;
    private String state;

    public String getCode() {
        return code;
    }
}
