/*
 * Reply with the ints errcode and msgbody, both 0 until set, and errormsg, which starts as an
 * empty string rather than null, so getErrormsg gives null only if setErrormsg stored one.
 */
package com.dalranix.second.menred.entity;

public class YanZhengShouShiResponse {
    private int errcode;
    private int msgbody;

    private String errormsg = "";

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getMsgbody() {
        return msgbody;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setMsgbody(int msgbody) {
        this.msgbody = msgbody;
    }
}
