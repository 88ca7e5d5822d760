package com.dalranix.second.menred.entity.response;

import java.util.List;

public class UserInfo {
    private int errcode;
    private Object errmsg;
    private List<MsgbodyBean> msgbody;

    public int getErrcode() {
        return errcode;
    }

    public Object getErrmsg() {
        return errmsg;
    }

    public List<MsgbodyBean> getMsgbody() {
        return msgbody;
    }

    public static class MsgbodyBean {
        private String innerid;

        public String getInnerid() {
            return innerid;
        }
    }
}
