/*
 * Parsed list of accounts bound to a host, one Body per account. Body keeps the raw permission
 * string as received next to permissionRule, a parsed PermissionBean that client code sets itself.
 * Nothing ties the two together, so changing one through its setter leaves the other unchanged.
 * level and isenabled also have setters, so a screen can update its copy after a change without
 * parsing again.
 */
package com.dalranix.second.menred.entity.response;

import com.dalranix.second.menred.entity.PermissionBean;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * The accounts bound to a host (GetAllCustomer): the main account (level 1) and its sub-accounts,
 * each with its role, whether it is enabled and its permission JSON.
 */
public class QueryHostBindListResponse {
    private int errcode;
    private String errmsg;
    private List<Body> msgbody;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<Body> getMsgbody() {
        return msgbody;
    }

    /**
     * Prints the reply as JSON through a new Gson; a permissionRule that has been set is written
     * too, since the field is neither transient nor excluded.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class Body implements Serializable {
        private String innerid;
        private String username;
        private String nickname;
        private String mobile;
        private String headimgurl;
        private int level;
        /**
         * isenabled is an int, not a boolean, and reads 0 when the JSON omits it.
         */
        private int isenabled;
        private String permission;
        /** The permission JSON parsed by the screen that shows it; not sent by the cloud. */
        private PermissionBean permissionRule;

        public void setPermission(String permission) {
            this.permission = permission;
        }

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

        public String getHeadimgurl() {
            return headimgurl;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getIsenabled() {
            return isenabled;
        }

        public void setIsenabled(int isenabled) {
            this.isenabled = isenabled;
        }

        public String getPermission() {
            return permission;
        }

        public PermissionBean getPermissionRule() {
            return permissionRule;
        }

        public void setPermissionRule(PermissionBean permissionRule) {
            this.permissionRule = permissionRule;
        }
    }
}
