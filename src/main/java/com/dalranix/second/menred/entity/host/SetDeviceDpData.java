/*
 * Wraps a devdpmsg carrying a target devid, dpid and a value of any type. It has the same shape
 * and the same data setter as QueryDeviceData.
 */
package com.dalranix.second.menred.entity.host;

public class SetDeviceDpData {


    /**
     * devdpmsg : {"devid":1,"dpid":1,"data":1}
     */

    private DevdpmsgBean devdpmsg;

    public DevdpmsgBean getDevdpmsg() {
        return devdpmsg;
    }

    public void setDevdpmsg(DevdpmsgBean devdpmsg) {
        this.devdpmsg = devdpmsg;
    }

    public static class DevdpmsgBean {
        /**
         * devid : 1
         * dpid : 1
         * data : 1
         */

        private int devid;
        private int dpid;
        private Object data;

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

        /**
         * The branches rebuild Integer, Double and String values from their text, which yields
         * equal values of the same types: 45 stays Integer 45 and 0.5 stays Double 0.5. Boolean,
         * Long or null pass through the last branch untouched.
         */
        public void setData(Object data) {
            if (data instanceof String) {
                this.data = data.toString();
            } else if (data instanceof Integer) {
                this.data = Integer.parseInt(data.toString());
            } else if (data instanceof Double) {
                this.data = Double.parseDouble(data.toString());
            } else {
                this.data = data;
            }
        }
    }
}
