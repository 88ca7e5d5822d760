/*
 * Cloud reply to a WeChat binding query: errcode and errmsg report the outcome, and msgbody
 * carries an inner id, password, debugger value and union id.
 */
package com.dalranix.second.menred.entity;

public class BindingWeChatResponse {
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
     * Getters only, so these values come solely from the reply; debugger is an int, not a boolean.
     */
    public static class MsgbodyBean {
        private String innerid;
        private String password;
        private int debugger;
        private String unionid;

        public String getInnerid() {
            return innerid;
        }

        public String getPassword() {
            return password;
        }

        public int getDebugger() {
            return debugger;
        }

        public String getUnionid() {
            return unionid;
        }
    }
}
