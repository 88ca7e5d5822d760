/*
 * Token reply; errcode and token are readable, errmsg has no getter.
 */
package com.dalranix.second.menred.entity.response;

public class AuthToken {
    private int errcode;
    private String errmsg;
    private String token;

    public int getErrcode() {
        return errcode;
    }

    public String getToken() {
        return token;
    }
}
