/*
 * Cloud reply holding an error code, a message and a plain string body; only errcode and msgbody
 * have getters.
 */
package com.dalranix.second.menred.entity;

public class BaseStringResponse {
    private int errcode;
    private String errmsg;
    private String msgbody;

    public int getErrcode() {
        return errcode;
    }

    public String getMsgbody() {
        return msgbody;
    }
}
