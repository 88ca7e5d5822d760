/*
 * Holds one page of messages from a paged message query: an error code and text, plus a body whose
 * list_message carries the messages. Each Message is read-only except select and xianShi, which
 * alone have setters, so those are the only fields code can change on a message it already holds.
 */
package com.dalranix.second.menred.entity.response;

import java.util.List;

public class QueryMessageByPageResponse {
    private int errcode;
    private String errmsg;
    private MsgBody msgbody;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public MsgBody getMsgbody() {
        return msgbody;
    }

    public static class MsgBody {
        /**
         * Null when the body has no list, so check it before iterating.
         */
        private List<Message> list_message;

        public List<Message> getList_message() {
            return list_message;
        }
    }

    public static class Message {
        private String innerid;
        private String content;
        private String sendtime;
        private int type;
        private int isread;
        private boolean select;
        private boolean xianShi;

        public String getInnerid() {
            return innerid;
        }

        public String getContent() {
            return content;
        }

        public String getSendtime() {
            return sendtime;
        }

        public int getType() {
            return type;
        }

        public int getIsread() {
            return isread;
        }

        public boolean isSelect() {
            return select;
        }

        public boolean isXianShi() {
            return xianShi;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setXianShi(boolean xianShi) {
            this.xianShi = xianShi;
        }
    }
}
