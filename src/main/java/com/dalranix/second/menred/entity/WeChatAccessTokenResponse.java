package com.dalranix.second.menred.entity;

/** WeChat's answer to an authorization code: the access token and the account's ids. */
public class WeChatAccessTokenResponse {
    private String access_token;
    private long expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
