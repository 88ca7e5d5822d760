/*
 * Holds one devdpmsg record made of a device id, a dp id and a free-form data value, nested inside
 * an outer wrapper. getDevdpmsg returns null until setDevdpmsg is called, and devid and dpid
 * default to 0.
 */
package com.mitanex.wy.entityjz.host;

public class QueryDeviceDatajz {

    private DevdpmsgBean devdpmsg;

    public DevdpmsgBean getDevdpmsg() {
        return devdpmsg;
    }

    public void setDevdpmsg(DevdpmsgBean devdpmsg) {
        this.devdpmsg = devdpmsg;
    }

    public static class DevdpmsgBean {

        private int devid;
        private int dpid;
        /**
         * Declared as Object so it can hold a String, Integer, Double or any other value; setData
         * decides what is actually kept.
         */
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

        // Strings, integers and doubles are stored as fresh values of their own type; anything else as given
        public void setData(Object data) {
            if (data instanceof String) {
                this.data = data.toString();
            } else if (data instanceof Integer) {
                this.data = Integer.parseInt(data.toString());
            } else if (data instanceof Double) {
                this.data = Double.parseDouble(data.toString());
            } else {
                // Any other type, such as a Long or a Boolean, is kept by reference; null fails
                // every instanceof test, reaches this branch and is stored as null.
                this.data = data;
            }
        }
    }
}
