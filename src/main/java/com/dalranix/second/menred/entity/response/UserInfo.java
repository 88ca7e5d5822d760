/*
 * Holds a user lookup result: an error code, an untyped error message and a list of user records.
 * Each record implements Serializable and offers getters only, except mobile, which alone has a
 * setter.
 */
package com.dalranix.second.menred.entity.response;

import java.io.Serializable;
import java.util.List;

public class UserInfo {
    private int errcode;
    /**
     * Typed Object, not String, so it holds whatever value the error field carries; check its type
     * or call toString before use.
     */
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

    public static class MsgbodyBean implements Serializable {
        private String innerid;
        private String username;
        private String nickname;
        private String mobile;
        private String headimgurl;
        private String birthday;

        public String getInnerid() {
            return innerid;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getBirthday() {
            return birthday;
        }
    }
}
