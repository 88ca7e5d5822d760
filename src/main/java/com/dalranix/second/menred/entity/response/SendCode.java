/*
 * Carries only a result code and its message text, with no body.
 */
package com.dalranix.second.menred.entity.response;

public class SendCode {
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
