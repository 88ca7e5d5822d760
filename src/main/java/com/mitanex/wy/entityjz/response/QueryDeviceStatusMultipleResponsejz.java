/*
 * Response holder for a status query across several devices: an error code and message plus a list
 * with one entry per device, each holding that device's data point values. getStatus_list and
 * setStatus_list read and write the same msgbody list as getMsgbody and setMsgbody, so either pair
 * can be used.
 */
package com.mitanex.wy.entityjz.response;

import java.util.List;

public class QueryDeviceStatusMultipleResponsejz {

    /**
     * errcode : 0
     * errmsg : string
     * msgbody : [{"device_innerid":"string","dp_status":[{"dpid":0,"dpvalue":0,"tag":"string"}]}]
     */

    private int errcode;
    private String errmsg;
    /**
     * Stays null until set. Both pairs of list accessors share this one field.
     */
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
     * Alias of getMsgbody that returns the same list reference.
     */
    public List<StatusListBean> getStatus_list() {
        return msgbody;
    }

    /**
     * Alias of setMsgbody. A list set here replaces the msgbody list.
     */
    public void setStatus_list(List<StatusListBean> msgbody) {
        this.msgbody = msgbody;
    }


    public static class StatusListBean {
        /**
         * device_innerid : string
         * dp_status : [{"dpid":0,"dpvalue":0,"tag":"string"}]
         */

        private String device_innerid;
        /**
         * Holds the data point entries for the device named by device_innerid.
         */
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
            /**
             * dpid : 0
             * dpvalue : 0
             * tag : string
             */

            private int dpid;
            /**
             * Not present in the JSON sample above, so it stays null unless set.
             */
            private String name;
            /**
             * Stored as a double, so an unset value reads as 0.0.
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
