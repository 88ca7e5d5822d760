/*
 * Cloud reply listing a lock's users: errcode reports the outcome, and each msgbody entry gives a
 * user's id, level, type, remark and mobile.
 */
package com.dalranix.second.menred.entity.doorlock;

import java.io.Serializable;
import java.util.List;

public class LockUser {
    private int errcode;
    private String errmsg;
    private List<MsgbodyBean> msgbody;

    public int getErrcode() {
        return errcode;
    }

    public List<MsgbodyBean> getMsgbody() {
        return msgbody;
    }

    /**
     * Entries are Serializable, unlike the outer reply, so one user can be serialized on its own;
     * remark is the only field with a setter.
     */
    public static class MsgbodyBean implements Serializable {
        private int userid;
        private int level;
        private int type;
        private String remark;
        private String mobile;

        public int getUserid() {
            return userid;
        }

        public int getLevel() {
            return level;
        }

        public int getType() {
            return type;
        }

        public String getRemark() {
            return remark;
        }

        public String getMobile() {
            return mobile;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
