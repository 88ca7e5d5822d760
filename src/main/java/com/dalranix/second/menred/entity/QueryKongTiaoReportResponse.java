package com.dalranix.second.menred.entity;

import java.util.List;

/**
 * A device report from the cloud: one entry a time slot, x its label, y its values (for an air
 * conditioner: set temperature, indoor and outdoor temperature, humidity).
 */
public class QueryKongTiaoReportResponse {
    private int errcode;
    private String errmsg;
    private List<MsgBodyBean> msgbody;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<MsgBodyBean> getMsgbody() {
        return msgbody;
    }

    public static class MsgBodyBean {
        private String x;
        private List<Integer> y;

        public String getX() {
            return x;
        }

        public List<Integer> getY() {
            return y;
        }
    }
}
