/*
 * Request body holding an appid and its paired appsert, both fixed at construction.
 */
package com.dalranix.second.menred.entity.request;

public class AuthTokenRequest {
    private String appid;
    private String appsert;

    public AuthTokenRequest(String appid, String appsert) {
        this.appid = appid;
        this.appsert = appsert;
    }
}
