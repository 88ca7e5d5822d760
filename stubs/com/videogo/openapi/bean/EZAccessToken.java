/*
 * Plain stand-in for the camera cloud SDK (com.videogo), a camera cloud service not rebuilt here.
 * The cloud sign-in token.
 */
package com.videogo.openapi.bean;

public class EZAccessToken {
    private final String accessToken;

    public EZAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
