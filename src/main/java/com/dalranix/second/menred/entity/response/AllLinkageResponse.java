/*
 * Reply listing linkages: errcode and errmsg, then one MsgbodyBean per linkage with its innerid,
 * name and off value.
 */
package com.dalranix.second.menred.entity.response;

import java.io.Serializable;
import java.util.List;

public class AllLinkageResponse {
    private int errcode;
    private String errmsg;
    private List<MsgbodyBean> msgbody;

    public int getErrcode() {
        return errcode;
    }

    public List<MsgbodyBean> getMsgbody() {
        return msgbody;
    }

    public static class MsgbodyBean implements Serializable {
        private String innerid;
        private String name;
        private int off;

        public String getInnerid() {
            return innerid;
        }

        public String getName() {
            return name;
        }

        public int getOff() {
            return off;
        }

        /**
         * The only setter in the reply, so off can be changed in memory after parsing while the
         * other fields keep the values received.
         */
        public void setOff(int off) {
            this.off = off;
        }
    }
}
