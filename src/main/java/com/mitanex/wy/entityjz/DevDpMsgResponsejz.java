/*
 * Message holding one devdpmsg entry with a device id, a data-point id, a data value and a type
 * name.
 */
package com.mitanex.wy.entityjz;

public class DevDpMsgResponsejz {

    /**
     * devdpmsg : {"devid":174,"dpid":8,"data":"aaa","type":"bool"}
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
         * devid : 174
         * dpid : 8
         * data : aaa
         * type : bool
         */

        private int devid;
        private int dpid;
        /**
         * data is declared as Object because its kind varies; its runtime class depends on the
         * JSON value and the parser, so check it with instanceof before casting, using type as a
         * guide.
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
