/*
 * Reply listing past messages with errcode, errmsg and one MsgbodyBean per message. Besides its
 * parsed fields, each bean carries two booleans, select and xianShi, that can be set after
 * parsing.
 */
package com.dalranix.second.menred.entity.response;

import java.util.List;

public class GetHistoryMessageResponse {
    private int errcode;
    private String errmsg;
    private List<MsgbodyBean> msgbody;

    public int getErrcode() {
        return errcode;
    }

    public List<MsgbodyBean> getMsgbody() {
        return msgbody;
    }

    public static class MsgbodyBean {
        private String innerid;
        private String content;
        private String sendtime;
        private String level;
        /**
         * select and xianShi are false when the JSON lacks them, so every message starts
         * unselected and with xianShi off.
         */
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

        public String getLevel() {
            return level;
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
