package com.dalranix.second.menred.entity.response;

/** The project's current join token (mQueryProjectToken), which a sub-account scans as a QR code. */
public class QueryProjectTokenResponse {
    private int errcode;
    private String errmsg;
    private String msgbody;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getMsgbody() {
        return msgbody;
    }
}
