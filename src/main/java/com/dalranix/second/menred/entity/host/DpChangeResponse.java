/*
 * Holds a dpchange notice: one data point of one device changing from prevdata to data, plus a
 * tag. The outer class wraps the nested bean. Its accessors are spelled getDpChange and
 * setDpChange, while the field keeps the lowercase key name dpchange.
 */
package com.dalranix.second.menred.entity.host;

public class DpChangeResponse {


    /**
     * dpchange : {"devid":1,"dpid":1,"data":1,"prevdata":0,"tag":""}
     */

    private DpChangeBean dpchange;

    public DpChangeBean getDpChange() {
        return dpchange;
    }

    public void setDpChange(DpChangeBean dpchange) {
        this.dpchange = dpchange;
    }

    public static class DpChangeBean {
        /**
         * devid : 1
         * dpid : 1
         * data : 1
         * prevdata : 0
         * tag :
         */

        private int devid;
        private int dpid;
        /**
         * data and prevdata are typed Object, so one bean can carry numbers or text. Readers have
         * to check the runtime type before casting; the sample values are 1 and 0.
         */
        private Object data;
        private Object prevdata;
        private String tag;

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

        public Object getPrevdata() {
            return prevdata;
        }

        public void setPrevdata(Object prevdata) {
            this.prevdata = prevdata;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
