/*
 * Models a response that carries an error code, a message and a list of status records, one per
 * device_innerid. Each record holds dp_status entries made of a dpid, a name, a numeric dpvalue
 * and a tag. These are plain mutable beans with no checks, and every list stays null until it is
 * set.
 */
package com.dalranix.second.menred.entity.response;

import java.util.List;

/**
 * 功能描述: 设备多项状态类
 */

public class QueryDeviceStatusMultipleResponse {

    private int errcode;
    private String errmsg;
    private List<StatusListBean> msgbody;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public List<StatusListBean> getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(List<StatusListBean> msgbody) {
        this.msgbody = msgbody;
    }

    /**
     * Gives a second name to the same msgbody field. getStatus_list and getMsgbody return the same
     * list, and setStatus_list overwrites whatever setMsgbody stored, so a list set under either
     * name reads back under both.
     */
    public List<StatusListBean> getStatus_list() {
        return msgbody;
    }

    public void setStatus_list(List<StatusListBean> msgbody) {
        this.msgbody = msgbody;
    }

    public static class StatusListBean {

        private String device_innerid;
        private List<DpStatusBean> dp_status;

        public String getDevice_innerid() {
            return device_innerid;
        }

        public void setDevice_innerid(String device_innerid) {
            this.device_innerid = device_innerid;
        }

        public List<DpStatusBean> getDp_status() {
            return dp_status;
        }

        public void setDp_status(List<DpStatusBean> dp_status) {
            this.dp_status = dp_status;
        }

        public static class DpStatusBean {

            private int dpid;
            private String name;
            /**
             * A primitive double, so an unset value reads as 0.0 rather than null.
             */
            private double dpvalue;
            private String tag;

            public int getDpid() {
                return dpid;
            }

            public void setDpid(int dpid) {
                this.dpid = dpid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getDpvalue() {
                return dpvalue;
            }

            public void setDpvalue(double dpvalue) {
                this.dpvalue = dpvalue;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
