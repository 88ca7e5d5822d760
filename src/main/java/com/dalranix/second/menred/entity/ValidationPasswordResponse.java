/*
 * Reply to a password check: msgbody is the boolean verdict, read together with errcode.
 */
package com.dalranix.second.menred.entity;

public class ValidationPasswordResponse {
    private int errcode;
    private String errmsg;
    private boolean msgbody;

    public int getErrcode() {
        return errcode;
    }

    public boolean isMsgbody() {
        return msgbody;
    }
}
