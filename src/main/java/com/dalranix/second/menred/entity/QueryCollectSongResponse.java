/*
 * Cloud reply listing collected songs as plain strings in msgbody, with errcode reporting the
 * outcome.
 */
package com.dalranix.second.menred.entity;

import java.util.List;

public class QueryCollectSongResponse {
    private int errcode;
    private String errmsg;
    private List<String> msgbody;

    public int getErrcode() {
        return errcode;
    }

    public List<String> getMsgbody() {
        return msgbody;
    }
}
