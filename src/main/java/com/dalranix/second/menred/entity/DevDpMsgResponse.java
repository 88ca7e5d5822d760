/*
 * Response wrapping one devdpmsg entry that reports a data value for a device id and dp id, with a
 * type string alongside it.
 */
package com.dalranix.second.menred.entity;

public class DevDpMsgResponse {
    private DevdpmsgBean devdpmsg;

    public DevdpmsgBean getDevdpmsg() {
        return devdpmsg;
    }

    public void setDevdpmsg(DevdpmsgBean devdpmsg) {
        this.devdpmsg = devdpmsg;
    }

    public static class DevdpmsgBean {
        /**
         * devid and dpid are primitive ints and read 0 when unset.
         */
        private int devid;
        private int dpid;
        /**
         * Declared as Object, so its runtime type depends on how it was filled; check that type
         * before casting.
         */
        private Object data;
        private String type;

        public int getDevid() {
            return devid;
        }

        public void setDevid(int devid) {
            this.devid = devid;
        }

        public int getDpid() {
            return dpid;
        }

        public void setDpid(int dpid) {
            this.dpid = dpid;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
