/*
 * Result of a device search, nested under dev_search_res: the strings msg, status and desc, plus
 * protoid, phyid, rssi and rssilevel. Both classes implement Serializable, so the outer object and
 * its nested bean travel through Java serialization as one graph.
 */
package com.dalranix.second.menred.entity;

import java.io.Serializable;

public class SearchDeviceSuccessful implements Serializable {
    /**
     * Neither class declares a serialVersionUID, so the JVM computes one from the class shape, and
     * adding or removing fields changes it and stops older serialized forms from reading back.
     */
    private DevSearchResBean dev_search_res;

    public DevSearchResBean getDev_search_res() {
        return dev_search_res;
    }

    public void setDev_search_res(DevSearchResBean dev_search_res) {
        this.dev_search_res = dev_search_res;
    }

    /**
     * Must be Serializable too, because the outer field holds it; without this, Java serialization
     * of the outer object throws NotSerializableException.
     */
    public static class DevSearchResBean implements Serializable {
        private String msg;
        private String status;
        private String desc;
        private int protoid;
        /**
         * A long, not an int, so values above 2147483647 fit without overflow.
         */
        private long phyid;
        private int rssi;
        private String rssilevel;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getProtoid() {
            return protoid;
        }

        public void setProtoid(int protoid) {
            this.protoid = protoid;
        }

        public long getPhyid() {
            return phyid;
        }

        public void setPhyid(long phyid) {
            this.phyid = phyid;
        }

        public int getRssi() {
            return rssi;
        }

        public void setRssi(int rssi) {
            this.rssi = rssi;
        }

        public String getRssilevel() {
            return rssilevel;
        }

        public void setRssilevel(String rssilevel) {
            this.rssilevel = rssilevel;
        }
    }
}
