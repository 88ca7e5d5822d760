/*
 * Packs a mobile and an smscode into one auth_key string.
 */
package com.dalranix.second.menred.entity;

public class VerifySmsCodeRequest {
    String auth_key;

    public VerifySmsCodeRequest(String mobile, String smscode) {
        // Joins the two with a colon: "a" and "b" give "a:b"; a null argument appears as the text
        // null.
        this.auth_key = mobile + ":" + smscode;
    }

    public String getAuth_key() {
        return auth_key;
    }

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }
}
