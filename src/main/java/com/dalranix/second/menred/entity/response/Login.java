/*
 * Login reply: errcode and errmsg, and a msgbody with an innerid, a debugger number and a unionid.
 */
package com.dalranix.second.menred.entity.response;

import com.google.gson.Gson;

public class Login {
    private int errcode;
    private String errmsg;
    private MsgbodyBean msgbody;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public MsgbodyBean getMsgbody() {
        return msgbody;
    }

    /**
     * Uses a new Gson on each call, so logging this object prints its JSON, without null fields
     * such as a missing msgbody.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class MsgbodyBean {
        private String innerid;
        private int debugger;
        private String unionid;

        public String getInnerid() {
            return innerid;
        }

        public int getDebugger() {
            return debugger;
        }

        public String getUnionid() {
            return unionid;
        }
    }
}
