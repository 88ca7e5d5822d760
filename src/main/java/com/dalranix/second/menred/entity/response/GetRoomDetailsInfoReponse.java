package com.dalranix.second.menred.entity.response;

public class GetRoomDetailsInfoReponse {
    private int errcode;
    private String errmsg;
    private MsgBodyBean msgbody;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public MsgBodyBean getMsgbody() {
        return msgbody;
    }

    public static class MsgBodyBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
