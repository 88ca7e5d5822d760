/*
 * Reply listing entries that each name a device id, a name, one data point id and a numeric value
 * for that point.
 */
package com.dalranix.second.menred.entity.response;

import java.util.List;

public class LinkageActionScenarioResponse {
    private int errcode;
    private String errmsg;
    private List<MsgbodyBean> msgbody;

    public int getErrcode() {
        return errcode;
    }

    public List<MsgbodyBean> getMsgbody() {
        return msgbody;
    }

    public static class MsgbodyBean {
        private int deviceid;
        private String name;
        private int dpid;
        /**
         * data is a double, so a whole number such as 1 comes back as 1.0 and must be cast for
         * integer use.
         */
        private double data;

        public int getDeviceid() {
            return deviceid;
        }

        public String getName() {
            return name;
        }

        public int getDpid() {
            return dpid;
        }

        public double getData() {
            return data;
        }
    }
}
