/*
 * Holds a dpmonitor report for one data point: a source device, a target device, the point id, its
 * value and an online flag. Both the wrapper and the nested bean implement Serializable. Java
 * serialization needs this because the wrapper's field holds the bean.
 */
package com.dalranix.second.menred.entity.host;

import java.io.Serializable;

public class DpMonitorResponse implements Serializable {


    /**
     * dpmonitor : {"srcdev":0,"desdev":1,"dpid":68,"data":"2.5KWh","online":1}
     */

    private DpmonitorBean dpmonitor;

    public DpmonitorBean getDpmonitor() {
        return dpmonitor;
    }

    public void setDpmonitor(DpmonitorBean dpmonitor) {
        this.dpmonitor = dpmonitor;
    }

    public static class DpmonitorBean implements Serializable {
        /**
         * srcdev : 0
         * desdev : 1
         * dpid : 68
         * data : 2.5KWh
         * online : 1
         */

        private int srcdev;
        private int desdev;
        private int dpid;
        /**
         * Typed Object, so text such as the sample's 2.5KWh fits as well as numbers. Serializing
         * this bean throws NotSerializableException if the value stored here is not Serializable.
         */
        private Object data;
        private int online;

        public int getSrcdev() {
            return srcdev;
        }

        public void setSrcdev(int srcdev) {
            this.srcdev = srcdev;
        }

        public int getDesdev() {
            return desdev;
        }

        public void setDesdev(int desdev) {
            this.desdev = desdev;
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

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }
    }
}
