/*
 * Holds a devdpmsg with a device id, a data-point id and a value kept as a string, as the sample's
 * "5" shows.
 */
package com.dalranix.second.menred.entity.host;

public class QueryDp {
    /**
     * devdpmsg : {"devid":3,"dpid":1,"data":"5"}
     */

    private DevdpmsgBean devdpmsg;

    public DevdpmsgBean getDevdpmsg() {
        return devdpmsg;
    }

    public void setDevdpmsg(DevdpmsgBean devdpmsg) {
        this.devdpmsg = devdpmsg;
    }

    /**
     * Unlike QueryDeviceData's bean, data is typed String here, so numbers have to be turned into
     * text before construction. Only the full constructor is declared, so all three values are
     * given up front.
     */
    public static class DevdpmsgBean {
        /**
         * devid : 3
         * dpid : 1
         * data : 5
         */

        private int devid;
        private int dpid;
        private String data;

        public DevdpmsgBean(int devid, int dpid, String data) {
            this.devid = devid;
            this.dpid = dpid;
            this.data = data;
        }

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

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
