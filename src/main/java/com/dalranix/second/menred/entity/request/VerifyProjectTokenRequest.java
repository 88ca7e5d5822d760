/*
 * Carries one token, which stays null until setToken runs.
 */
package com.dalranix.second.menred.entity.request;

public class VerifyProjectTokenRequest {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
